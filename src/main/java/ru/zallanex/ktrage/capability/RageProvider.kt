/*
 * Gives each provider one RageState and exposes it only for RAGE_CAP. The state is made on first
 * use by whichever runs first: the LazyOptional, serializeNBT or deserializeNBT. All of these go
 * through createRageState and share one instance, so data loaded from NBT is what getCapability
 * callers see.
 */
package ru.zallanex.ktrage.capability

import net.minecraft.core.Direction
import net.minecraft.nbt.CompoundTag
import net.minecraftforge.common.capabilities.Capability
import net.minecraftforge.common.capabilities.CapabilityManager
import net.minecraftforge.common.capabilities.CapabilityToken
import net.minecraftforge.common.capabilities.ICapabilityProvider
import net.minecraftforge.common.util.INBTSerializable
import net.minecraftforge.common.util.LazyOptional

class RageProvider : ICapabilityProvider, INBTSerializable<CompoundTag> {
    companion object {
        val RAGE_CAP: Capability<RageState> = CapabilityManager.get(object : CapabilityToken<RageState>() {})
    }

    private var rageState: RageState? = null
    private val optional = LazyOptional.of { createRageState() }

    /**
     * Lazily creates the single instance; later calls return the same object.
     */
    private fun createRageState(): RageState {
        if (this.rageState == null) {
            this.rageState = RageState()
        }
        return this.rageState!!
    }

    override fun <T : Any> getCapability(cap: Capability<T>, side: Direction?): LazyOptional<T> {
        if (cap == RAGE_CAP) {
            return optional.cast()
        }
        // Any other capability gets an empty optional, and the side argument is ignored.
        return LazyOptional.empty()
    }

    override fun serializeNBT(): CompoundTag {
        val nbt = CompoundTag()
        createRageState().saveNBTData(nbt)
        return nbt
    }

    override fun deserializeNBT(nbt: CompoundTag) {
        createRageState().loadNBTData(nbt)
    }
}
