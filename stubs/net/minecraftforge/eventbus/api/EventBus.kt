// Stand-in for Forge's eventbus: SubscribeEvent and the bus that the game and each mod post events on.
package net.minecraftforge.eventbus.api

import net.minecraft.client.main.Game

annotation class SubscribeEvent

class EventBus(private val name: String) {
    private val listeners = mutableListOf<Pair<Class<*>, (Event) -> Unit>>()
    private val registered = mutableSetOf<Any>()

    /** Subscribes the @SubscribeEvent methods of target by their event type; a second call adds nothing. */
    fun register(target: Any) {
        if (!registered.add(target)) return
        for (method in target.javaClass.methods.filter { it.isAnnotationPresent(SubscribeEvent::class.java) }) {
            listeners += method.parameterTypes[0] to { event -> method.invoke(target, event) }
        }
        Game.log("$name bus: subscribed ${target.javaClass.simpleName}")
    }

    inline fun <reified T : Event> addListener(noinline listener: (T) -> Unit) = addListener(T::class.java, listener)

    @Suppress("UNCHECKED_CAST")
    fun <T : Event> addListener(type: Class<T>, listener: (T) -> Unit) {
        listeners += type to { event -> listener(event as T) }
    }

    /** Delivers event to every listener of its type and tells whether it was cancelled. */
    fun post(event: Event): Boolean {
        for ((type, listener) in listeners.toList()) if (type.isInstance(event)) listener(event)
        return event.isCanceled
    }
}
