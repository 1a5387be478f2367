// Stand-in for Forge's LivingHurtEvent: amount is the damage the entity takes after the event.
package net.minecraftforge.event.entity.living

import net.minecraft.world.entity.DamageSource
import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.eventbus.api.Event

class LivingHurtEvent(val entity: LivingEntity, val source: DamageSource, var amount: Float) : Event()
