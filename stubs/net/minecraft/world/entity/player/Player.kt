// Stand-in for Minecraft's Player, on either side.
package net.minecraft.world.entity.player

import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level

abstract class Player(level: Level) : LivingEntity(level)
