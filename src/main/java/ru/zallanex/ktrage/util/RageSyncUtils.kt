package ru.zallanex.ktrage.util

import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.network.PacketDistributor

import ru.zallanex.ktrage.capability.RageProvider
import ru.zallanex.ktrage.capability.RageState
import ru.zallanex.ktrage.network.NetworkManager
import ru.zallanex.ktrage.network.SyncRagePacket

/**
 * Утилиты для синхронизации данных Capability между сервером и клиентом.
 *
 * Эти методы используются для отправки актуальных данных об уровне ярости
 * конкретному игроку.
 */
object RageSyncUtils {

    /**
     * Отправляет данные о состоянии ярости (Rage) указанному [player].
     *
     * Данные извлекаются из Capability [RageState] игрока и упаковываются
     * в пакет [SyncRagePacket] для отправки.
     */
    fun syncPlayer(player: ServerPlayer) {
        // A player without the capability gets no packet. The values sent are read at call time,
        // and only this player receives them.
        player.getCapability(RageProvider.RAGE_CAP).ifPresent { stateCap: RageState ->
            NetworkManager.CHANNEL.send(
                PacketDistributor.PLAYER.with { player },
                SyncRagePacket(stateCap.rage, stateCap.isActive)
            )
        }
    }
}
