// Stand-in for Kotlin for Forge's loading context: the event bus of the mod being constructed.
package thedarkcolour.kotlinforforge

import net.minecraftforge.eventbus.api.EventBus

class KotlinModLoadingContext(val kEventBus: EventBus) {
    companion object {
        /** Set by the loader while it constructs a mod. */
        lateinit var current: KotlinModLoadingContext

        fun get() = current
    }
}
