// Stand-in for Minecraft's GuiGraphics and Font: they paint into a java.awt image the size of the GUI.
// The font draws each character as a 5x7 block, 6 pixels apart.
package net.minecraft.client.gui

import com.mojang.blaze3d.systems.RenderSystem
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

class Font {
    fun width(text: Component) = text.string.length * 6
}

class GuiGraphics(val image: BufferedImage) {
    private val graphics = image.createGraphics()

    fun fill(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        graphics.color = Color(color, true)
        graphics.fillRect(minOf(x1, x2), minOf(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1))
    }

    /** Draws the region (u, v, width, height) of a texture of textureWidth x textureHeight, with the shader colour's alpha. */
    fun blit(texture: ResourceLocation, x: Int, y: Int, u: Float, v: Float, width: Int, height: Int, textureWidth: Int, textureHeight: Int) {
        val png = ImageIO.read(javaClass.getResource("/assets/${texture.namespace}/${texture.path}"))
        val sx = png.width / textureWidth.toFloat()
        val sy = png.height / textureHeight.toFloat()
        val alpha = if (RenderSystem.blend) RenderSystem.shaderColor[3] else 1f
        graphics.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha.coerceIn(0f, 1f))
        graphics.drawImage(png, x, y, x + width, y + height,
            (u * sx).toInt(), (v * sy).toInt(), ((u + width) * sx).toInt(), ((v + height) * sy).toInt(), null)
        graphics.composite = AlphaComposite.SrcOver
    }

    /** A colour without alpha is drawn opaque, as the game's font does. */
    fun drawString(font: Font, text: Component, x: Int, y: Int, color: Int): Int {
        val argb = if (color ushr 24 == 0) color or (0xFF shl 24) else color
        text.string.indices.forEach { fill(x + it * 6, y, x + it * 6 + 5, y + 7, argb) }
        return x + font.width(text)
    }
}
