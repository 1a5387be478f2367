/*
 * Runs on the client only: it hides the first-person hand while the local player's rage is active,
 * and keeps a rage theme sound going for as long as rage lasts. Both handlers ask RageAPI about
 * the local player and return early when no player exists. The tick handler shares two fields
 * across ticks, a start timestamp and a playing flag, to decide when to restart the theme and when
 * to stop it once rage ends.
 */
package ru.zallanex.ktrage.event

import net.minecraft.client.Minecraft
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.RenderHandEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import ru.zallanex.ktrage.api.RageAPI
import ru.zallanex.ktrage.client.sound.RageSoundManager

@Mod.EventBusSubscriber(value = [Dist.CLIENT], modid = "ktrage")
object ClientEvents {
    /**
     * Wall-clock milliseconds of the last theme start, compared against a 29000 ms replay
     * interval.
     */
    private var lastThemeTime = 0L
    private var isPlayingTheme = false

    @SubscribeEvent
    fun onRenderHand(event: RenderHandEvent) {
        val player = Minecraft.getInstance().player ?: return
        if (RageAPI.isRageActive(player)) {
            // Cancelling the event skips drawing the hand for that frame.
            event.isCanceled = true
        }
    }

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.END) return
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return

        if (RageAPI.isRageActive(player)) {
            val now = System.currentTimeMillis()
            // For example, a theme started at now=0 is restarted once now reaches 29000; stopping
            // first keeps two copies from overlapping.
            if (!isPlayingTheme || (now - lastThemeTime >= 29000)) {
                mc.soundManager.stop(RageSoundManager.RAGE_THEME.id, null)
                player.playSound(RageSoundManager.RAGE_THEME.get(), 1.0f, 1.0f)
                lastThemeTime = now
                isPlayingTheme = true
            }
        } else {
            if (isPlayingTheme) {
                mc.soundManager.stop(RageSoundManager.RAGE_THEME.id, null)
                isPlayingTheme = false
            }
        }
    }
}
