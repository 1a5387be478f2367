// Stand-in for Minecraft's SoundEvent and SoundSource.
package net.minecraft.sounds

import net.minecraft.resources.ResourceLocation

class SoundEvent private constructor(val location: ResourceLocation) {
    companion object {
        fun createVariableRangeEvent(location: ResourceLocation) = SoundEvent(location)
    }
}

/**
 * Only two of Minecraft's sound sources.
 */
enum class SoundSource { MASTER, PLAYERS }
