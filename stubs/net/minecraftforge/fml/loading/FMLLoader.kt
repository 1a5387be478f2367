// Stand-in for FML's loading: the game folder's paths, and the loader that finds the mods, constructs
// them and fires their loading events.
package net.minecraftforge.fml.loading

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import net.minecraft.client.Minecraft
import net.minecraft.client.main.Game
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.eventbus.api.EventBus
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import net.minecraftforge.registries.RegisterEvent
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

enum class FMLPaths {
    CONFIGDIR;

    /**
     * The path is resolved against the working directory here, whereas Forge resolves CONFIGDIR
     * under the game directory.
     */
    fun get(): Path = Paths.get("config").toAbsolutePath()
}

object FMLLoader {
    /** Scans the classes beside META-INF/mods.toml, as FML scans a mod file, and loads every @Mod among them. */
    fun loadMods() {
        val loader = FMLLoader::class.java.classLoader
        val root = Paths.get(loader.getResource("META-INF/mods.toml")!!.toURI()).parent.parent
        val classes = Files.walk(root).use { paths ->
            paths.map { root.relativize(it).toString() }.filter { it.endsWith(".class") }.sorted().toList()
        }.map { Class.forName(it.removeSuffix(".class").replace('/', '.'), false, loader) }

        val buses = classes.mapNotNull { modClass ->
            val modId = modClass.getAnnotation(Mod::class.java)?.value ?: return@mapNotNull null
            val bus = EventBus(modId)
            KotlinModLoadingContext.current = KotlinModLoadingContext(bus)
            modClass.getDeclaredConstructor().newInstance()
            Game.log("loaded mod $modId")
            for (subscriber in classes.filter { it.getAnnotation(Mod.EventBusSubscriber::class.java)?.modid == modId }) {
                MinecraftForge.EVENT_BUS.register(subscriber.getField("INSTANCE").get(null))
            }
            modId to bus
        }
        for ((modId, bus) in buses) {
            // Each mod bus gets a single RegisterEvent here, whereas Forge fires one RegisterEvent
            // per registry.
            listOf(RegisterEvent(), FMLCommonSetupEvent(), FMLClientSetupEvent(),
                RegisterGuiOverlaysEvent(modId, Minecraft.getInstance().gui)).forEach(bus::post)
        }
        MinecraftForge.EVENT_BUS.post(RegisterCommandsEvent(Game.commands.dispatcher))
    }
}
