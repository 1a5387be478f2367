// Stand-in for Forge's registries: ForgeRegistries, DeferredRegister, RegistryObject and the
// RegisterEvent through which a DeferredRegister fills its registry.
package net.minecraftforge.registries

import net.minecraft.client.main.Game
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.item.Item
import net.minecraftforge.eventbus.api.Event
import net.minecraftforge.eventbus.api.EventBus

class IForgeRegistry<T>(private val name: String) {
    private val entries = LinkedHashMap<ResourceLocation, T>()

    fun register(id: ResourceLocation, value: T) {
        // A repeated id silently replaces the entry here, whereas Forge rejects a name registered
        // twice.
        entries[id] = value
        Game.log("registered $name $id")
    }

    /**
     * A missing id gives null here, whereas Forge's item registry, which has a default, gives air.
     */
    fun getValue(id: ResourceLocation): T? = entries[id]

    fun getKey(value: T): ResourceLocation? = entries.entries.firstOrNull { it.value == value }?.key
}

object ForgeRegistries {
    val ITEMS = IForgeRegistry<Item>("item")
    val SOUND_EVENTS = IForgeRegistry<SoundEvent>("sound_event")
}

class RegisterEvent : Event()

class RegistryObject<T>(val id: ResourceLocation) {
    internal var value: T? = null

    fun get(): T = value ?: throw IllegalStateException("Registry object not present: $id")
}

class DeferredRegister<T> private constructor(private val registry: IForgeRegistry<T>, private val modId: String) {
    private val entries = mutableListOf<Pair<RegistryObject<T>, () -> T>>()

    fun <I : T> register(name: String, supplier: () -> I): RegistryObject<I> {
        val entry = RegistryObject<T>(ResourceLocation(modId, name))
        entries += entry to supplier
        @Suppress("UNCHECKED_CAST")
        return entry as RegistryObject<I>
    }

    /** Fills the registry when bus fires its RegisterEvent. */
    fun register(bus: EventBus) = bus.addListener<RegisterEvent> {
        for ((entry, supplier) in entries) {
            entry.value = supplier()
            registry.register(entry.id, entry.get())
        }
    }

    companion object {
        fun <T> create(registry: IForgeRegistry<T>, modId: String) = DeferredRegister(registry, modId)
    }
}
