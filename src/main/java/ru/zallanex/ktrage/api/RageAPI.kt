/*
 * Reads and changes a player's rage through the RAGE_CAP capability, looking it up again on each
 * call. If the player lacks it, reads return 0 or false and writes do nothing. setRage and addRage
 * keep rage within 0 to MAX_RAGE. consumeRage only floors it at 0, and once an active player runs
 * out it clears the active flag through setRageActive.
 */
package ru.zallanex.ktrage.api

import net.minecraft.world.entity.player.Player
import ru.zallanex.ktrage.capability.RageProvider
import ru.zallanex.ktrage.capability.RageState

object RageAPI {
    const val MAX_RAGE = 1000f

    fun getRage(player: Player): Float {
        var value = 0f
        player.getCapability(RageProvider.RAGE_CAP).ifPresent { value = it.rage }
        return value
    }

    fun isRageActive(player: Player): Boolean {
        var value = false
        player.getCapability(RageProvider.RAGE_CAP).ifPresent { value = it.isActive }
        return value
    }

    fun setRage(player: Player, amount: Float) {
        player.getCapability(RageProvider.RAGE_CAP).ifPresent { cap ->
            cap.rage = amount.coerceIn(0f, MAX_RAGE)
        }
    }

    fun addRage(player: Player, amount: Float) {
        player.getCapability(RageProvider.RAGE_CAP).ifPresent { cap ->
            if (!cap.isActive) {
                cap.rage = (cap.rage + amount).coerceIn(0f, MAX_RAGE)
            }
        }
    }

    fun consumeRage(player: Player, amount: Float) {
        player.getCapability(RageProvider.RAGE_CAP).ifPresent { cap ->
            cap.rage = (cap.rage - amount).coerceAtLeast(0f)

            if (cap.isActive && cap.rage <= 0f) {
                setRageActive(player, false)
            }
        }
    }

    fun setRageActive(player: Player, active: Boolean) {
        player.getCapability(RageProvider.RAGE_CAP).ifPresent { cap ->
            cap.isActive = active
        }
    }
}
