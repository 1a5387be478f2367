// Stand-in for Minecraft's Level: the server's world or the client's.
package net.minecraft.world.level

import net.minecraft.client.main.Game
import net.minecraft.core.BlockPos
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.player.Player

class Level(val isClientSide: Boolean) {
    /** Prints the sound and where it played; the player is the one who does not hear it, null for everyone. */
    fun playSound(except: Player?, pos: BlockPos, sound: SoundEvent, source: SoundSource, volume: Float, pitch: Float) {
        Game.log("sound ${sound.location} played at $pos")
    }
}
