// Stand-in for Forge's Dist: the physical side a class is meant for.
package net.minecraftforge.api.distmarker

enum class Dist { CLIENT, DEDICATED_SERVER }
