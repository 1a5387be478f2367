/*
 * Declares three sound events in the ktrage namespace through a Forge deferred register. Each
 * field resolves only after SOUNDS is registered on the mod event bus.
 */
package ru.zallanex.ktrage.client.sound

import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject

object RageSoundManager {

    val SOUNDS: DeferredRegister<SoundEvent> = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "ktrage")

    /**
     * Variable range events have no fixed hearing range; it scales with the playback volume.
     */
    val RAGE_THEME: RegistryObject<SoundEvent> = SOUNDS.register("rage_theme") {
        SoundEvent.createVariableRangeEvent(ResourceLocation("ktrage", "rage_theme"))
    }

    /**
     * The registry id is "rage", not the field name.
     */
    val RAGE_IN: RegistryObject<SoundEvent> = SOUNDS.register("rage") {
        SoundEvent.createVariableRangeEvent(ResourceLocation("ktrage", "rage"))
    }
    val RAGE_OUT: RegistryObject<SoundEvent> = SOUNDS.register("rage_out") {
        SoundEvent.createVariableRangeEvent(ResourceLocation("ktrage", "rage_out"))
    }
}
