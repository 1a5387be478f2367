/*
 * Draws the full-screen rage effects from the player's rage capability: a white flash that fades
 * after flashShowTime is set, a pulsing overlay texture while rage is active, and an icon that
 * holds and then fades after iconShowTime is set. Each textured effect enables blending around its
 * draw and resets the shader tint to white afterwards, so later HUD draws are not tinted.
 * getAnchorPos also places the rage bar.
 */
package ru.zallanex.ktrage.client.renderer

import com.mojang.blaze3d.systems.RenderSystem
import kotlin.math.sin
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.client.gui.overlay.ForgeGui
import ru.zallanex.ktrage.capability.RageProvider
import ru.zallanex.ktrage.config.ConfigManager

object ScreenEffects {

    private val OVERLAY = ResourceLocation("ktrage", "textures/gui/rage_overlay.png")
    private val ICON = ResourceLocation("ktrage", "textures/gui/rage.png")

    fun render(gui: ForgeGui, guiGraphics: GuiGraphics, partialTick: Float, width: Int, height: Int) {
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return
        val state = player.getCapability(RageProvider.RAGE_CAP).orElse(null) ?: return

        if (state.flashShowTime > 0) {
            // The flash fades linearly over 1500 ms; 750 ms after it starts, the alpha is 0.5,
            // which is 127 in the colour's top byte.
            val elapsed = System.currentTimeMillis() - state.flashShowTime
            if (elapsed < 1500) {
                val alpha = 1.0f - (elapsed / 1500f)
                RenderSystem.enableBlend()
                guiGraphics.fill(0, 0, width, height, ((alpha * 255).toInt() shl 24) or 0xFFFFFF)
                RenderSystem.disableBlend()
            }
        }

        if (state.isActive) {
            // The overlay completes one full fade in and out every 1500 ms.
            val time = System.currentTimeMillis() / 1500.0
            val alpha = ((sin(time * Math.PI * 2) * 0.5) + 0.5).toFloat()
            RenderSystem.enableBlend()
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha)
            guiGraphics.blit(OVERLAY, 0, 0, 0f, 0f, width, height, width, height)
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
            RenderSystem.disableBlend()
        }

        if (state.iconShowTime > 0) {
            val elapsed = System.currentTimeMillis() - state.iconShowTime
            if (elapsed < 3500) {
                // The icon stays opaque for 2000 ms and then fades over 1500 ms; at 2750 ms it is
                // half transparent.
                val alpha = if (elapsed < 2000) 1f else 1f - ((elapsed - 2000) / 1500f)
                val size = ConfigManager.rageConfig.icon_size
                val pos = getAnchorPos(ConfigManager.rageConfig.icon_anchor, width, height)

                RenderSystem.enableBlend()
                RenderSystem.setShaderColor(1f, 1f, 1f, alpha)
                // Subtracting half the size centres the icon on the anchor point plus the
                // configured offset.
                guiGraphics.blit(ICON, pos.first + ConfigManager.rageConfig.icon_x - size / 2, pos.second + ConfigManager.rageConfig.icon_y - size / 2, 0f, 0f, size, size, size, size)
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
                RenderSystem.disableBlend()
            }
        }
    }

    fun getAnchorPos(anchor: String, sw: Int, sh: Int): Pair<Int, Int> {
        // Each anchor names a screen edge or corner; any other string falls back to the screen
        // centre.
        return when (anchor) {
            "l"   -> 0 to sh / 2
            "r"   -> sw to sh / 2
            "b"   -> sw / 2 to sh
            "t"   -> sw / 2 to 0
            "l-b" -> 0 to sh
            "l-t" -> 0 to 0
            "r-b" -> sw to sh
            "r-t" -> sw to 0
            else  -> sw / 2 to sh / 2
        }
    }
}
