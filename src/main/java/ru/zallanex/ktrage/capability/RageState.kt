/*
 * Holds one player's rage values. Only rage and isActive are copied and written to NBT;
 * iconShowTime and flashShowTime start at 0 and are never carried over.
 */
package ru.zallanex.ktrage.capability

import net.minecraft.nbt.CompoundTag

class RageState {
    var rage: Float = 0f
    var isActive: Boolean = false
    var iconShowTime: Long = 0L
    var flashShowTime: Long = 0L

    fun copyFrom(source: RageState) {
        this.rage = source.rage
        this.isActive = source.isActive
    }

    fun saveNBTData(nbt: CompoundTag) {
        nbt.putFloat("rage", rage)
        nbt.putBoolean("isActive", isActive)
    }

    fun loadNBTData(nbt: CompoundTag) {
        // Missing keys read back as 0 and false.
        rage = nbt.getFloat("rage")
        isActive = nbt.getBoolean("isActive")
    }
}
