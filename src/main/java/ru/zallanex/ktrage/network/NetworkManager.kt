package ru.zallanex.ktrage.network

import net.minecraft.resources.ResourceLocation
import net.minecraftforge.network.NetworkRegistry
import net.minecraftforge.network.simple.SimpleChannel

/**
 * Менеджер сетевых пакетов мода.
 *
 * Отвечает за регистрацию сетевого канала `SimpleChannel` и связывание
 * пакетов [SyncRagePacket] и [ToggleRagePacket] с их обработчиками.
 */
object NetworkManager {

    /** Версия сетевого протокола (используется для проверки совместимости клиентов и серверов). */
    private const val PROTOCOL_VERSION = "1"

    /** Канал связи между клиентом и сервером для синхронизации rage-состояния. */
    val CHANNEL: SimpleChannel = NetworkRegistry.newSimpleChannel(
        ResourceLocation("ktrage", "main"),
        { PROTOCOL_VERSION },
        { it == PROTOCOL_VERSION },
        { it == PROTOCOL_VERSION }
    )

    /**
     * Регистрирует все пакеты в сетевом канале.
     */
    fun register() {
        // Ids follow registration order, so client and server must register the same packets in
        // the same order. Inserting a packet above another shifts every later id.
        var id = 0

        CHANNEL.messageBuilder(SyncRagePacket::class.java, id++)
            .encoder { msg, buf -> SyncRagePacket.encode(msg, buf) }
            .decoder { buf -> SyncRagePacket.decode(buf) }
            .consumerMainThread { msg, context -> SyncRagePacket.handle(msg, context) }
            .add()

        // ToggleRagePacket gets id 1 and SyncRagePacket gets id 0. consumerMainThread runs each
        // handler on the game thread of the receiving side.
        CHANNEL.messageBuilder(ToggleRagePacket::class.java, id++)
            .encoder { msg, buf -> ToggleRagePacket.encode(msg, buf) }
            .decoder { buf -> ToggleRagePacket.decode(buf) }
            .consumerMainThread { msg, context -> ToggleRagePacket.handle(msg, context) }
            .add()
    }
}
