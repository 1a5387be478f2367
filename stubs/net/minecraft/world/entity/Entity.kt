// Stand-in for Minecraft's entities (Entity, LivingEntity, Mob) and DamageSource. An entity gathers
// its capability providers from AttachCapabilitiesEvent when it is created, as Forge does.
package net.minecraft.world.entity

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.level.Level
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.common.capabilities.Capability
import net.minecraftforge.common.capabilities.ICapabilityProvider
import net.minecraftforge.common.util.INBTSerializable
import net.minecraftforge.common.util.LazyOptional
import net.minecraftforge.event.AttachCapabilitiesEvent

open class Entity(private val level: Level) : ICapabilityProvider {
    var tickCount = 0
    private var capsValid = true
    private val providers = AttachCapabilitiesEvent<Entity>(this).also { MinecraftForge.EVENT_BUS.post(it) }.capabilities

    fun level() = level

    /**
     * Fixed at (0, 64, 0) here, unlike Minecraft, where it follows the entity.
     */
    fun blockPosition() = BlockPos(0, 64, 0)

    override fun <T : Any> getCapability(cap: Capability<T>, side: Direction?): LazyOptional<T> {
        if (capsValid) for (provider in providers.values) {
            val answer = provider.getCapability(cap, side)
            if (answer.isPresent) return answer
        }
        return LazyOptional.empty()
    }

    fun invalidateCaps() {
        capsValid = false
    }

    fun reviveCaps() {
        capsValid = true
    }

    /** Saves each provider that is INBTSerializable under its key, as the player's data file holds them. */
    @Suppress("UNCHECKED_CAST")
    fun saveCaps() = CompoundTag().also { tag ->
        for ((key, provider) in providers) if (provider is INBTSerializable<*>) {
            tag.put(key.toString(), (provider as INBTSerializable<CompoundTag>).serializeNBT())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadCaps(tag: CompoundTag) {
        for ((key, provider) in providers) if (provider is INBTSerializable<*>) {
            (provider as INBTSerializable<CompoundTag>).deserializeNBT(tag.getCompound(key.toString()))
        }
    }
}

open class LivingEntity(level: Level) : Entity(level)

open class Mob(level: Level) : LivingEntity(level)

/**
 * Holds only the attacker here; Minecraft's also carries a damage type.
 */
class DamageSource(val entity: Entity?)
