package ru.zallanex.ktrage.network

import java.util.function.Supplier

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundSource
import net.minecraftforge.network.NetworkEvent
import net.minecraftforge.registries.ForgeRegistries

import ru.zallanex.ktrage.api.RageAPI
import ru.zallanex.ktrage.util.RageSyncUtils

/**
 * Пакет для выключения состояния Rage у игрока.
 *
 * Отправляется с клиента на сервер.
 */
class ToggleRagePacket() {

    companion object {
        /**
         * Записывает данные пакета в байтовый буфер.
         */
        fun encode(packet: ToggleRagePacket, buf: FriendlyByteBuf) {}

        /**
         * Читает данные пакета из байтового буфера.
         */
        fun decode(buf: FriendlyByteBuf): ToggleRagePacket {
            // There is no payload: encode writes nothing, so decode reads nothing.
            return ToggleRagePacket()
        }

        /**
         * Обрабатывает полученный пакет на стороне сервера.
         * Выключает активный Rage через RageAPI и синхронизирует данные с клиентом отправителя.
         */
        fun handle(packet: ToggleRagePacket, contextSupplier: Supplier<NetworkEvent.Context>) {
            val context = contextSupplier.get()
            context.enqueueWork {
                // Without a server player as sender there is no one to act on, so the packet is
                // ignored.
                val sender = context.sender ?: return@enqueueWork

                // The packet only ends Rage. If Rage is already inactive, nothing happens: no
                // cost, no sound, no sync. Duplicate packets are harmless.
                if (RageAPI.isRageActive(sender)) {
                    // Отключаем Rage и списываем 150 единиц при принудительном выходе
                    RageAPI.setRageActive(sender, false)
                    // The 150 is charged only on this forced exit, after deactivation.
                    RageAPI.consumeRage(sender, 150f)

                    // Звук выхода из Rage
                    val soundOut = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation("ktrage", "rage_out"))
                    // If the sound is not registered, the sound is skipped but the exit still
                    // applies.
                    if (soundOut != null) {
                        // A null player means every nearby player hears it, the sender included.
                        sender.level().playSound(null, sender.blockPosition(), soundOut, SoundSource.PLAYERS, 1.0f, 1.0f)
                    }

                    // Синхронизация с клиентом отправителя пакета
                    RageSyncUtils.syncPlayer(sender)
                }
            }
            context.setPacketHandled(true)
        }
    }
}
