// Stand-in for FML's setup events, fired on each mod's bus once its classes are loaded.
package net.minecraftforge.fml.event.lifecycle

import net.minecraftforge.eventbus.api.Event

class FMLCommonSetupEvent : Event()

class FMLClientSetupEvent : Event()
