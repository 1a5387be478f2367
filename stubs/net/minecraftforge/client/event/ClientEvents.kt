// Stand-in for Forge's client events: RegisterGuiOverlaysEvent and RenderHandEvent.
package net.minecraftforge.client.event

import net.minecraft.client.main.Game
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.minecraftforge.client.gui.overlay.ForgeGui
import net.minecraftforge.client.gui.overlay.IGuiOverlay
import net.minecraftforge.eventbus.api.Event

class RegisterGuiOverlaysEvent(private val modId: String, private val gui: ForgeGui) : Event() {
    fun registerAboveAll(id: String, overlay: IGuiOverlay) {
        gui.overlays[ResourceLocation(modId, id)] = overlay
        Game.log("registered overlay $modId:$id")
    }
}

/** Posted before each hand is drawn; cancelling it hides that hand. */
class RenderHandEvent(val hand: InteractionHand, val itemStack: ItemStack) : Event()
