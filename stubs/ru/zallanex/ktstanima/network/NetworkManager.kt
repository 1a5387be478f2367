// Stand-in for the companion stamina mod's (ktstanima) network: its channel and SyncStaminaPacket,
// whose client handler stores the values in the client player's stamina.
package ru.zallanex.ktstanima.network

import java.util.function.Supplier
import net.minecraft.client.Minecraft
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.network.NetworkEvent
import net.minecraftforge.network.NetworkRegistry
import net.minecraftforge.network.PacketDistributor
import ru.zallanex.ktstanima.capability.StaminaProvider

class SyncStaminaPacket(val stamina: Float, val isExhausted: Boolean)

object NetworkManager {
    private val CHANNEL = NetworkRegistry.newSimpleChannel(ResourceLocation("ktstanima", "main"), { "1" }, { it == "1" }, { it == "1" })

    fun register() {
        CHANNEL.messageBuilder(SyncStaminaPacket::class.java, 0)
            .encoder { msg, buf -> buf.writeFloat(msg.stamina).writeBoolean(msg.isExhausted) }
            .decoder { buf -> SyncStaminaPacket(buf.readFloat(), buf.readBoolean()) }
            .consumerMainThread { msg, context -> handle(msg, context) }
            .add()
    }

    fun sendToPlayer(player: ServerPlayer, packet: SyncStaminaPacket) = CHANNEL.send(PacketDistributor.PLAYER.with { player }, packet)

    private fun handle(packet: SyncStaminaPacket, context: Supplier<NetworkEvent.Context>) = context.get().enqueueWork {
        Minecraft.getInstance().player?.getCapability(StaminaProvider.PLAYER_STAMINA)?.ifPresent {
            it.stamina = packet.stamina
            it.isExhausted = packet.isExhausted
        }
    }
}
