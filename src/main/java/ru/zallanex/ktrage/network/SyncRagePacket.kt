package ru.zallanex.ktrage.network

import java.util.function.Supplier

import net.minecraft.client.Minecraft
import net.minecraft.network.FriendlyByteBuf
import net.minecraftforge.network.NetworkEvent

import ru.zallanex.ktrage.capability.RageProvider
import ru.zallanex.ktrage.capability.RageState

/**
 * Пакет для синхронизации состояния Rage с сервера на клиент.
 *
 * Передаёт текущее значение ярости и флаг [isActive] игрока на клиент.
 */
class SyncRagePacket(val rage: Float, val isActive: Boolean) {

    companion object {
        /**
         * Записывает данные пакета в байтовый буфер.
         */
        fun encode(packet: SyncRagePacket, buf: FriendlyByteBuf) {
            // The write order must match decode: a float (4 bytes), then a boolean (1 byte).
            buf.writeFloat(packet.rage)
            buf.writeBoolean(packet.isActive)
        }

        /**
         * Читает данные пакета из байтового буфера.
         */
        fun decode(buf: FriendlyByteBuf): SyncRagePacket {
            return SyncRagePacket(buf.readFloat(), buf.readBoolean())
        }

        /**
         * Обрабатывает полученный пакет на стороне клиента.
         * Перезаписывает локальные данные Capability клиента.
         */
        fun handle(packet: SyncRagePacket, contextSupplier: Supplier<NetworkEvent.Context>) {
            val context = contextSupplier.get()
            context.enqueueWork {
                // If no client player exists yet, the packet is dropped and the state is not
                // retried.
                val player = Minecraft.getInstance().player ?: return@enqueueWork

                // Обновляем Capability клиентского игрока
                player.getCapability(RageProvider.RAGE_CAP).ifPresent { state: RageState ->
                    val wasActive = state.isActive

                    state.rage = packet.rage
                    state.isActive = packet.isActive

                    // Timestamps reset only on the inactive-to-active transition, so repeated
                    // syncs while Rage stays active don't restart the icon and flash timers.
                    if (!wasActive && packet.isActive) {
                        val now = System.currentTimeMillis()
                        state.iconShowTime = now
                        state.flashShowTime = now
                    }
                }
            }
            // Marked handled right away; the queued work runs later.
            context.setPacketHandled(true)
        }
    }
}
