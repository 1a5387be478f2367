// Stand-in for Minecraft's FriendlyByteBuf, over a netty ByteBuf.
package net.minecraft.network

import io.netty.buffer.ByteBuf

/**
 * Unlike Minecraft's FriendlyByteBuf, this is no ByteBuf subclass.
 */
class FriendlyByteBuf(private val source: ByteBuf) {
    fun writeByte(value: Int) = apply { source.writeByte(value) }

    fun writeFloat(value: Float) = apply { source.writeFloat(value) }

    fun writeBoolean(value: Boolean) = apply { source.writeBoolean(value) }

    fun readByte() = source.readByte()

    fun readFloat() = source.readFloat()

    fun readBoolean() = source.readBoolean()
}
