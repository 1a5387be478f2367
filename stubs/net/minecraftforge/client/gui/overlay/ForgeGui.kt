// Stand-in for Forge's in-game GUI: it draws the overlays that mods registered, in their order.
package net.minecraftforge.client.gui.overlay

import net.minecraft.client.gui.GuiGraphics
import net.minecraft.resources.ResourceLocation

fun interface IGuiOverlay {
    fun render(gui: ForgeGui, guiGraphics: GuiGraphics, partialTick: Float, screenWidth: Int, screenHeight: Int)
}

class ForgeGui {
    val overlays = LinkedHashMap<ResourceLocation, IGuiOverlay>()

    fun render(guiGraphics: GuiGraphics, partialTick: Float) {
        for (overlay in overlays.values) overlay.render(this, guiGraphics, partialTick, guiGraphics.image.width, guiGraphics.image.height)
    }
}
