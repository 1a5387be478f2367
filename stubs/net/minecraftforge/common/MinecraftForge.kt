// Stand-in for Forge's MinecraftForge: the game-wide event bus.
package net.minecraftforge.common

import net.minecraftforge.eventbus.api.EventBus

object MinecraftForge {
    val EVENT_BUS = EventBus("forge")
}
