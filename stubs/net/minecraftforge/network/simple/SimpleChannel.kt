// Stand-in for Forge's SimpleChannel: messages are encoded into a FriendlyByteBuf by their id, decoded
// on the other side and handed to their handler there.
package net.minecraftforge.network.simple

import io.netty.buffer.Unpooled
import java.util.function.Supplier
import net.minecraft.client.main.Game
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.network.NetworkEvent
import net.minecraftforge.network.PacketDistributor

class SimpleChannel(val name: ResourceLocation) {
    internal class Message<M>(val type: Class<M>, val id: Int) {
        lateinit var encoder: (M, FriendlyByteBuf) -> Unit
        lateinit var decoder: (FriendlyByteBuf) -> M
        lateinit var handler: (M, Supplier<NetworkEvent.Context>) -> Unit
    }

    private val messages = mutableListOf<Message<*>>()

    inner class MessageBuilder<M> internal constructor(private val message: Message<M>) {
        fun encoder(encoder: (M, FriendlyByteBuf) -> Unit) = apply { message.encoder = encoder }

        fun decoder(decoder: (FriendlyByteBuf) -> M) = apply { message.decoder = decoder }

        fun consumerMainThread(handler: (M, Supplier<NetworkEvent.Context>) -> Unit) = apply { message.handler = handler }

        fun add() {
            messages += message
            Game.log("channel $name: packet ${message.id} ${message.type.simpleName}")
        }
    }

    fun <M> messageBuilder(type: Class<M>, id: Int) = MessageBuilder(Message(type, id))

    fun sendToServer(message: Any) = deliver(message, Game.player, "server")

    /**
     * The target is ignored here: the handler runs at once in this process with a null sender,
     * whereas Forge sends the packet to the target player's client.
     */
    fun send(target: PacketDistributor.PacketTarget, message: Any) = deliver(message, null, "client")

    @Suppress("UNCHECKED_CAST")
    private fun deliver(message: Any, sender: ServerPlayer?, side: String) {
        val sent = messages.first { it.type.isInstance(message) } as Message<Any>
        val buf = FriendlyByteBuf(Unpooled.buffer()).writeByte(sent.id)
        sent.encoder(message, buf)
        val id = buf.readByte().toInt()
        val received = messages.first { it.id == id } as Message<Any>
        Game.log("packet ${received.type.simpleName} delivered to the $side")
        val context = NetworkEvent.Context(sender)
        received.handler(received.decoder(buf), Supplier { context })
    }
}
