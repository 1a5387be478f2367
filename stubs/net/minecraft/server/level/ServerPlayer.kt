// Stand-in for Minecraft's ServerPlayer: the player on the integrated server.
package net.minecraft.server.level

import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level

class ServerPlayer(level: Level) : Player(level)
