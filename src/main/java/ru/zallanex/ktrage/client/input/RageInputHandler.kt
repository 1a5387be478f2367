/*
 * On the end phase of each client tick, this checks whether the local player is in rage and
 * whether Z and X are both held down. If so, it sends a ToggleRagePacket to the server. The packet
 * goes out on every tick for as long as both keys stay held.
 */
package ru.zallanex.ktrage.client.input

import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.Minecraft
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import org.lwjgl.glfw.GLFW
import ru.zallanex.ktrage.api.RageAPI
import ru.zallanex.ktrage.network.NetworkManager
import ru.zallanex.ktrage.network.ToggleRagePacket

@Mod.EventBusSubscriber(modid = "ktrage", value = [Dist.CLIENT])
object RageInputHandler {

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        // Skipping the start phase limits the check to one run per tick.
        if (event.phase != TickEvent.Phase.END) return
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return

        if (RageAPI.isRageActive(player)) {
            val window = mc.window.window

            val isZPressed = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_Z)
            val isXPressed = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_X)

            if (isZPressed && isXPressed) {
                NetworkManager.CHANNEL.sendToServer(ToggleRagePacket())
            }
        }
    }
}
