// Stand-in for the companion stamina mod (ktstanima): the mod itself, its stamina state and the
// provider that attaches it to every player.
package ru.zallanex.ktstanima.capability

import net.minecraft.core.Direction
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraftforge.common.capabilities.Capability
import net.minecraftforge.common.capabilities.CapabilityManager
import net.minecraftforge.common.capabilities.CapabilityToken
import net.minecraftforge.common.capabilities.ICapabilityProvider
import net.minecraftforge.common.util.LazyOptional
import net.minecraftforge.event.AttachCapabilitiesEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import ru.zallanex.ktstanima.network.NetworkManager

@Mod("ktstanima")
class KtStanima {
    init {
        NetworkManager.register()
    }
}

class PlayerStamina {
    var stamina = 1000f
    var isExhausted = false
}

class StaminaProvider : ICapabilityProvider {
    private val optional = LazyOptional.of { PlayerStamina() }

    override fun <T : Any> getCapability(cap: Capability<T>, side: Direction?): LazyOptional<T> =
        if (cap == PLAYER_STAMINA) optional.cast() else LazyOptional.empty()

    companion object {
        val PLAYER_STAMINA: Capability<PlayerStamina> = CapabilityManager.get(object : CapabilityToken<PlayerStamina>() {})
    }
}

@Mod.EventBusSubscriber(modid = "ktstanima")
object StaminaEvents {
    @SubscribeEvent
    fun onAttachCaps(event: AttachCapabilitiesEvent<Entity>) {
        if (event.`object` is Player) event.addCapability(ResourceLocation("ktstanima", "stamina"), StaminaProvider())
    }
}
