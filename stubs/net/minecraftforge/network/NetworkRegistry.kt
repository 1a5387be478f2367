// Stand-in for Forge's networking: NetworkRegistry, PacketDistributor and NetworkEvent.Context.
package net.minecraftforge.network

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.network.simple.SimpleChannel

object NetworkRegistry {
    /** Client and server here are one build, so the versions always match. */
    fun newSimpleChannel(name: ResourceLocation, version: () -> String, clientAccepts: (String) -> Boolean,
                         serverAccepts: (String) -> Boolean) = SimpleChannel(name)
}

class PacketDistributor private constructor() {
    class PacketTarget(val player: ServerPlayer)

    fun with(player: () -> ServerPlayer) = PacketTarget(player())

    companion object {
        val PLAYER = PacketDistributor()
    }
}

class NetworkEvent {
    /** sender is the server player for a packet from the client, null on the client. */
    class Context(val sender: ServerPlayer?) {
        /** Runs work on the receiving side's main thread, which is this one. */
        fun enqueueWork(work: () -> Unit) = work()

        fun setPacketHandled(handled: Boolean) {}
    }
}
