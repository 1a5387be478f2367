// Stand-in for Minecraft's Direction and BlockPos.
package net.minecraft.core

enum class Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }

data class BlockPos(val x: Int, val y: Int, val z: Int)
