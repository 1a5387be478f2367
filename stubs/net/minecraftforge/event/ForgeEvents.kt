// Stand-in for Forge's game events: AttachCapabilitiesEvent, RegisterCommandsEvent and TickEvent.
package net.minecraftforge.event

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.commands.CommandSourceStack
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player
import net.minecraftforge.common.capabilities.ICapabilityProvider
import net.minecraftforge.eventbus.api.Event

class AttachCapabilitiesEvent<T>(val `object`: T) : Event() {
    val capabilities = LinkedHashMap<ResourceLocation, ICapabilityProvider>()

    fun addCapability(key: ResourceLocation, provider: ICapabilityProvider) {
        // A repeated key replaces the earlier provider here, whereas Forge's
        // AttachCapabilitiesEvent throws on a duplicate key.
        capabilities[key] = provider
    }
}

class RegisterCommandsEvent(val dispatcher: CommandDispatcher<CommandSourceStack>) : Event()

open class TickEvent(val phase: Phase) : Event() {
    enum class Phase { START, END }

    class PlayerTickEvent(phase: Phase, val player: Player) : TickEvent(phase)

    class ClientTickEvent(phase: Phase) : TickEvent(phase)
}
