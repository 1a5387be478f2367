/*
 * Runs the server-side rage rules for players. Rage fills from configured items, from damage taken
 * and from hits on mobs. Once it reaches MAX_RAGE, checkAndActivateRage turns rage on. Active rage
 * drains every tick and with each hit, pins stamina at full and cuts incoming damage. Each change
 * goes through RageAPI and is then pushed to the client with RageSyncUtils.syncPlayer, so the
 * client-side checks see the same state. Rage survives player cloning and is cleared on waking
 * from a bed.
 */
package ru.zallanex.ktrage.event

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.player.Player
import net.minecraftforge.event.AttachCapabilitiesEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.entity.living.LivingHurtEvent
import net.minecraftforge.event.entity.player.PlayerEvent
import net.minecraftforge.event.entity.player.PlayerInteractEvent
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.registries.ForgeRegistries
import ru.zallanex.ktrage.api.RageAPI
import ru.zallanex.ktrage.capability.RageProvider
import ru.zallanex.ktrage.client.sound.RageSoundManager
import ru.zallanex.ktrage.config.ConfigManager
import ru.zallanex.ktrage.util.RageSyncUtils
import ru.zallanex.ktstanima.capability.StaminaProvider
import ru.zallanex.ktstanima.network.NetworkManager
import ru.zallanex.ktstanima.network.SyncStaminaPacket

object ForgeEvents {

    @SubscribeEvent
    fun onAttachCaps(event: AttachCapabilitiesEvent<Entity>) {
        // Only Player entities receive the rage capability, under the key ktrage:rage_cap.
        if (event.`object` is Player) {
            event.addCapability(
                ResourceLocation("ktrage", "rage_cap"),
                RageProvider()
            )
        }
    }

    @SubscribeEvent
    fun onRightClickItem(event: PlayerInteractEvent.RightClickItem) {
        val player = event.entity
        // Items are ignored on the client and while rage is already active, so they only fill rage
        // that is off.
        if (player.level().isClientSide || RageAPI.isRageActive(player)) return

        val itemStack = event.itemStack
        val itemId = ForgeRegistries.ITEMS.getKey(itemStack.item).toString()
        // The item's registry id must match an entry in the items config; other items return here
        // and are used normally.
        val itemData = ConfigManager.itemsConfig.items.find { it.item == itemId } ?: return

        RageAPI.addRage(player, itemData.count)
        // Each click uses up one item, whatever rage amount it grants.
        itemStack.shrink(1)
        checkAndActivateRage(player as ServerPlayer)
        RageSyncUtils.syncPlayer(player)

        // Cancelling with SUCCESS keeps the item's normal use from running and reports the click
        // as handled.
        event.cancellationResult = InteractionResult.SUCCESS
        event.isCanceled = true
    }

    @SubscribeEvent
    fun onLivingHurt(event: LivingHurtEvent) {
        val target = event.entity
        val attacker = event.source.entity

        if (target is Player) {
            if (RageAPI.isRageActive(target)) {
                // A raging player takes a quarter of the damage, for example 8 becomes 2, and
                // gains no rage from it.
                event.amount *= 0.25f
            } else if (!target.level().isClientSide) {
                val cfg = ConfigManager.rageConfig
                // Rage gained is damage times the config multiplier; for example, 4 damage with a
                // multiplier of 2.5 gives 10 rage.
                RageAPI.addRage(target, event.amount * cfg.damage_to_rage_multiplier)
                checkAndActivateRage(target as ServerPlayer)
                RageSyncUtils.syncPlayer(target)
            }
        }

        // This runs after the target branch, so for a hit from a raging player it replaces any
        // amount set above.
        if (attacker is Player && !attacker.level().isClientSide) {
            if (RageAPI.isRageActive(attacker)) {
                // Each raging hit deals a fixed 15 regardless of weapon, and costs 60 rage; a raging
                // player still takes a quarter of it.
                event.amount = if (target is Player && RageAPI.isRageActive(target)) 15.0f * 0.25f else 15.0f
                RageAPI.consumeRage(attacker, 60f)
                if (RageAPI.getRage(attacker) <= 0f) {
                    attacker.level().playSound(null, attacker.blockPosition(),
                        RageSoundManager.RAGE_OUT.get(), SoundSource.PLAYERS, 1f, 1f)
                }
                RageSyncUtils.syncPlayer(attacker as ServerPlayer)
            } else if (target is Mob) {
                // Наполнение ярости за удар по мобу, если ярость неактивна
                val cfg = ConfigManager.rageConfig
                // Rage from hitting only comes from mobs; a non-raging hit on a player adds none.
                RageAPI.addRage(attacker, cfg.filling_default_hit)
                checkAndActivateRage(attacker as ServerPlayer)
                RageSyncUtils.syncPlayer(attacker)
            }
        }
    }

    private fun checkAndActivateRage(player: ServerPlayer) {
        // The not-active check keeps RAGE_IN from replaying every time rage is added while already
        // full.
        if (RageAPI.getRage(player) >= RageAPI.MAX_RAGE && !RageAPI.isRageActive(player)) {
            RageAPI.setRageActive(player, true)
            player.level().playSound(null, player.blockPosition(), RageSoundManager.RAGE_IN.get(), SoundSource.PLAYERS, 1f, 1f)
            RageSyncUtils.syncPlayer(player)
        }
    }

    @SubscribeEvent
    fun onPlayerTick(event: TickEvent.PlayerTickEvent) {
        if (event.phase != TickEvent.Phase.END || event.player.level().isClientSide) return
        val player = event.player as ServerPlayer

        if (RageAPI.isRageActive(player)) {
            // While rage lasts, stamina is reset to 1000 and cleared of exhaustion every tick,
            // then sent to the client.
            player.getCapability(StaminaProvider.PLAYER_STAMINA).ifPresent {
                it.stamina = 1000.0f
                it.isExhausted = false
                NetworkManager.sendToPlayer(player, SyncStaminaPacket(it.stamina, it.isExhausted))
            }

            // Drains 1.25 per tick, which is 25 per second at the usual 20 ticks per second.
            RageAPI.consumeRage(player, 1.25f)
            if (RageAPI.getRage(player) <= 0f) {
                player.level().playSound(null, player.blockPosition(), RageSoundManager.RAGE_OUT.get(), SoundSource.PLAYERS, 1f, 1f)
                // Syncs at once when rage runs out, rather than waiting for the 10-tick cadence
                // below.
                RageSyncUtils.syncPlayer(player)
            }

            // Otherwise, active rage is synced on every tenth tick.
            if (player.tickCount % 10 == 0) {
                RageSyncUtils.syncPlayer(player)
            }
        }
    }

    @SubscribeEvent
    fun onPlayerClone(event: PlayerEvent.Clone) {
        // The new player entity keeps rage and the active flag. The original's capabilities are
        // already invalidated, so they are revived only while copying.
        event.original.reviveCaps()
        event.original.getCapability(RageProvider.RAGE_CAP).ifPresent { old ->
            event.entity.getCapability(RageProvider.RAGE_CAP).ifPresent { it.copyFrom(old) }
        }
        // The original's capabilities are invalidated again once the copy is done.
        event.original.invalidateCaps()
    }

    @SubscribeEvent
    fun onWakeUp(event: PlayerWakeUpEvent) {
        if (event.entity.level().isClientSide) return
        val player = event.entity as ServerPlayer
        // Waking from a bed clears rage and turns it off.
        RageAPI.setRage(player, 0f)
        RageAPI.setRageActive(player, false)
        RageSyncUtils.syncPlayer(player)
    }
}
