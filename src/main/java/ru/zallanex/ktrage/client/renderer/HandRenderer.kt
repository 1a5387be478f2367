/*
 * Cancels the first-person hand render while the local player is in rage and holds an item in that
 * hand; empty hands still render.
 */
package ru.zallanex.ktrage.client.renderer

import net.minecraft.client.Minecraft
import net.minecraftforge.client.event.RenderHandEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import ru.zallanex.ktrage.api.RageAPI

object HandRenderer {

    @SubscribeEvent
    fun onRenderHand(event: RenderHandEvent) {
        val player = Minecraft.getInstance().player ?: return
        if (RageAPI.isRageActive(player) && !event.itemStack.isEmpty) {
            event.setCanceled(true)
        }
    }
}
