// Stand-in for Minecraft's InteractionResult and InteractionHand.
package net.minecraft.world

enum class InteractionResult { SUCCESS, PASS }

enum class InteractionHand { MAIN_HAND, OFF_HAND }
