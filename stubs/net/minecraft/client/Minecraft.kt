// Stand-in for Minecraft's client: the Minecraft instance, its window, sound manager, GUI and font,
// and the LocalPlayer.
package net.minecraft.client

import net.minecraft.client.gui.Font
import net.minecraft.client.main.Game
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraftforge.client.gui.overlay.ForgeGui

class LocalPlayer(level: Level) : Player(level) {
    /** Plays the sound for this client alone. */
    fun playSound(sound: SoundEvent, volume: Float, pitch: Float) = Minecraft.getInstance().soundManager.play(sound.location)
}

class Window {
    /** The GLFW handle that InputConstants reads keys from. */
    val window = 1L
}

/** What the client is playing. */
class SoundManager {
    val playing = mutableListOf<ResourceLocation>()

    fun play(id: ResourceLocation) {
        playing += id
        Game.log("client plays $id")
    }

    /** Stops every copy of id, or every sound when id is null; the source is not told apart here. */
    fun stop(id: ResourceLocation?, source: SoundSource?) {
        if (playing.removeAll { id == null || it == id }) Game.log("client stops ${id ?: "all sounds"}")
    }
}

class Minecraft private constructor() {
    var player: LocalPlayer? = null
    val window = Window()
    val soundManager = SoundManager()
    val font = Font()
    val gui = ForgeGui()

    companion object {
        private val instance = Minecraft()

        fun getInstance() = instance
    }
}
