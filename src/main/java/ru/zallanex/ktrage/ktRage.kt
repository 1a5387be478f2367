/*
 * Mod entry point; its constructor wires everything onto two buses. Sounds and the setup, client
 * setup and overlay listeners go on the mod bus, after the config is loaded. Forge event handlers
 * and command registration go on the Forge bus, and network setup runs last. Client-only handlers
 * and HUD overlays are attached later, when their own events fire.
 */
package ru.zallanex.ktrage

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import ru.zallanex.ktrage.client.renderer.HandRenderer
import ru.zallanex.ktrage.client.renderer.RageHudOverlay
import ru.zallanex.ktrage.client.renderer.ScreenEffects
import ru.zallanex.ktrage.client.sound.RageSoundManager
import ru.zallanex.ktrage.command.ReloadCommand
import ru.zallanex.ktrage.config.ConfigManager
import ru.zallanex.ktrage.event.ClientEvents
import ru.zallanex.ktrage.event.ForgeEvents
import ru.zallanex.ktrage.network.NetworkManager
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

@Mod(ktRage.MOD_ID)
class ktRage {
    companion object {
        const val MOD_ID = "ktrage"
    }

    init {
        val bus = KotlinModLoadingContext.get().kEventBus
        RageSoundManager.SOUNDS.register(bus)

        ConfigManager.load()

        bus.addListener(::setup)
        bus.addListener(::clientSetup)
        bus.addListener(::onRegisterOverlays)

        val forgeBus = MinecraftForge.EVENT_BUS
        forgeBus.register(ForgeEvents)
        forgeBus.addListener(::onRegisterCommands)
        NetworkManager.register()
    }

    private fun setup(event: FMLCommonSetupEvent) {
    }

    private fun onRegisterCommands(event: RegisterCommandsEvent) {
        ReloadCommand.register(event.dispatcher)
    }

    private fun onRegisterOverlays(event: RegisterGuiOverlaysEvent) {
        // Both overlays draw above all vanilla layers, and rage_effects, registered second, is
        // drawn over rage_hud.
        event.registerAboveAll("rage_hud") { gui, graphics, partialTick, screenWidth, screenHeight ->
            RageHudOverlay.render(gui, graphics, partialTick, screenWidth, screenHeight)
        }
        event.registerAboveAll("rage_effects") { gui, graphics, partialTick, screenWidth, screenHeight ->
            ScreenEffects.render(gui, graphics, partialTick, screenWidth, screenHeight)
        }
    }

    private fun clientSetup(event: FMLClientSetupEvent) {
        // These handlers are put on the Forge bus only during client setup, which does not run on
        // a dedicated server.
        MinecraftForge.EVENT_BUS.register(ClientEvents)
        MinecraftForge.EVENT_BUS.register(HandRenderer)
    }
}
