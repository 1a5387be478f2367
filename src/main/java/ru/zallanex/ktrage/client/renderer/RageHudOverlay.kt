/*
 * Draws the rage bar on the HUD in layers: a faint full-length track, a half-opaque bar at the
 * current rage, and a solid bar that lags behind it, all inside a shadow that brightens while rage
 * is active. The object keeps the lagging value, the last seen rage, the time of the last gain and
 * the shadow blend between calls, so render must run every frame for the easing to advance.
 */
package ru.zallanex.ktrage.client.renderer

import java.awt.Color
import kotlin.math.sin
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.Component
import net.minecraftforge.client.gui.overlay.ForgeGui
import ru.zallanex.ktrage.api.RageAPI
import ru.zallanex.ktrage.config.ConfigManager

object RageHudOverlay {

    private var solidRage = 0f
    private var lastTargetRage = 0f
    private var lastGainTime = 0L

    private var shadowLerp = 0f

    private data class ShadowLayer(val size: Int, val opacity: Float)

    fun render(gui: ForgeGui, guiGraphics: GuiGraphics, partialTick: Float, width: Int, height: Int) {
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return
        val cfg = ConfigManager.rageConfig

        val now = System.currentTimeMillis()
        val targetRage = RageAPI.getRage(player)
        val isActive = RageAPI.isRageActive(player)

        /**
         * Any rise in rage restarts a 1500 ms hold, so the solid bar stays put while rage keeps
         * climbing.
         */
        if (targetRage > lastTargetRage) {
            lastGainTime = now
        }
        lastTargetRage = targetRage

        /**
         * After the hold, solidRage closes a tenth of the gap per frame, scaled by partialTick,
         * and snaps to the target once within 0.5. For example, from 20 toward 60 with partialTick
         * 1 it moves to 24. During the hold, a drop in rage is shown at once.
         */
        if (now - lastGainTime > 1500) {
            solidRage += (targetRage - solidRage) * 0.1f * partialTick
            if (Math.abs(solidRage - targetRage) < 0.5f) solidRage = targetRage
        } else if (solidRage > targetRage) {
            solidRage = targetRage
        }

        val shadowStep = 0.1f * partialTick
        if (isActive) {
            shadowLerp = (shadowLerp + shadowStep).coerceAtMost(1.0f)
        } else {
            shadowLerp = (shadowLerp - shadowStep).coerceAtLeast(0.0f)
        }

        val pos = ScreenEffects.getAnchorPos(cfg.anchor, width, height)
        /**
         * The anchor point becomes the bar's top-left corner, so right or bottom anchors need
         * negative offsets to keep the bar on screen.
         */
        val x = pos.first + cfg.x
        val y = pos.second + cfg.y
        val bw = cfg.length
        val bh = cfg.height

        val baseColor = Color.decode(cfg.default_color)

        renderAdvancedShadow(guiGraphics, x, y, bw, bh, shadowLerp)

        guiGraphics.fill(x, y, x + bw, y + bh, withAlpha(baseColor, 0.25f))

        val targetWidth = (targetRage / RageAPI.MAX_RAGE * bw).toInt()
        guiGraphics.fill(x, y, x + targetWidth, y + bh, withAlpha(baseColor, 0.6f))

        val solidWidth = (solidRage / RageAPI.MAX_RAGE * bw).toInt()
        val finalColor = if (isActive) {
            // The pulse swings from 0 to 1 and back about every 1.26 seconds (2π × 200 ms).
            val pulse = ((sin(now / 200.0) * 0.5) + 0.5).toFloat()
            lerpColor(baseColor, Color.decode(cfg.pulse_color), pulse)
        } else {
            // Forcing the top byte to FF makes the solid bar fully opaque.
            baseColor.rgb or 0xFF000000.toInt()
        }

        guiGraphics.fill(x, y, x + solidWidth, y + bh, finalColor)

        if (isActive) {
            val text = Component.literal("\u1900")
            val textWidth = mc.font.width(text)
            guiGraphics.drawString(mc.font, text, x + bw / 2 - textWidth / 2, y + bh + 3, 0xFFFFFF)
        }
    }

    private fun renderAdvancedShadow(graphics: GuiGraphics, x: Int, y: Int, w: Int, h: Int, lerp: Float) {
        val layers = listOf(
            ShadowLayer(3, 0.05f),
            ShadowLayer(2, 0.10f),
            ShadowLayer(1, 0.20f),
            ShadowLayer(0, 0.40f)
        )

        // The shadow grey runs from black at lerp 0 to white at lerp 1. Layers are drawn widest
        // and faintest first, so their overlapping alphas build up toward the bar's edge.
        val rgb = (lerp * 255).toInt().coerceIn(0, 255)
        for (layer in layers) {
            val alpha = (layer.opacity * 255).toInt()
            val color = (alpha shl 24) or (rgb shl 16) or (rgb shl 8) or rgb

            graphics.fill(
                x - layer.size,
                y - layer.size,
                x + w + layer.size,
                y + h + layer.size,
                color
            )
        }
    }
    /**
     * Replaces the colour's alpha, so an alpha of 0.25 gives 63.
     */
    private fun withAlpha(color: Color, alpha: Float): Int {
        val a = (255 * alpha).toInt().coerceIn(0,255)
        return (a shl 24) or (color.red shl 16) or (color.green shl 8) or color.blue
    }

    /**
     * Each channel is interpolated and then truncated, so red going from 200 to 100 at ratio 0.5
     * gives 150; the result is always opaque.
     */
    private fun lerpColor(c1: Color, c2: Color, ratio: Float): Int {
        val r = (c1.red + (c2.red - c1.red) * ratio).toInt()
        val g = (c1.green + (c2.green - c1.green) * ratio).toInt()
        val b = (c1.blue + (c2.blue - c1.blue) * ratio).toInt()
        return 0xFF000000.toInt() or (r shl 16) or (g shl 8) or b
    }
}
