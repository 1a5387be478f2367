/*
 * Loads two JSON config files from the kt-rage config folder into shared fields. A missing file is
 * replaced by one holding the default values.
 */
package ru.zallanex.ktrage.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import net.minecraftforge.fml.loading.FMLPaths

object ConfigManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val configDir = File(FMLPaths.CONFIGDIR.get().toFile(), "kt-rage")

    /**
     * Reading either field before the first load() throws UninitializedPropertyAccessException.
     */
    lateinit var rageConfig: RageConfig
    lateinit var itemsConfig: RageItemsConfig

    fun load() {
        if (!configDir.exists()) configDir.mkdirs()

        val mainFile = File(configDir, "kt-rage.json")
        if (!mainFile.exists()) {
            rageConfig = RageConfig()
            mainFile.writeText(gson.toJson(rageConfig))
        } else {
            // If the JSON is malformed, fromJson throws and the earlier value stays in place.
            rageConfig = gson.fromJson(mainFile.readText(), RageConfig::class.java)
        }

        val itemsFile = File(configDir, "kt-rage-items.json")
        if (!itemsFile.exists()) {
            itemsConfig = RageItemsConfig()
            itemsFile.writeText(gson.toJson(itemsConfig))
        } else {
            itemsConfig = gson.fromJson(itemsFile.readText(), RageItemsConfig::class.java)
        }
    }
}
