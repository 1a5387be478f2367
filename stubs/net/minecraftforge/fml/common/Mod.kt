// Stand-in for FML's @Mod and @Mod.EventBusSubscriber annotations, read by the loader in fml.loading.
package net.minecraftforge.fml.common

import net.minecraftforge.api.distmarker.Dist

annotation class Mod(val value: String) {
    annotation class EventBusSubscriber(val value: Array<Dist> = [Dist.CLIENT, Dist.DEDICATED_SERVER], val modid: String = "")
}
