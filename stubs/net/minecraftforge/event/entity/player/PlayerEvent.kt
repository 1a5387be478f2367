// Stand-in for Forge's player events: PlayerEvent.Clone, PlayerInteractEvent.RightClickItem and PlayerWakeUpEvent.
package net.minecraftforge.event.entity.player

import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraftforge.eventbus.api.Event

open class PlayerEvent(val entity: Player) : Event() {
    /** The player entity is replaced by entity; original's capabilities are invalidated by then. */
    class Clone(entity: Player, val original: Player, val isWasDeath: Boolean) : PlayerEvent(entity)
}

class PlayerWakeUpEvent(entity: Player) : PlayerEvent(entity)

open class PlayerInteractEvent(entity: Player) : PlayerEvent(entity) {
    /** Cancelled, the item's own use does not run and cancellationResult is what the click returns. */
    class RightClickItem(entity: Player, val itemStack: ItemStack) : PlayerInteractEvent(entity) {
        var cancellationResult = InteractionResult.PASS
    }
}
