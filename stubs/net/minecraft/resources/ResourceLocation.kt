// Stand-in for Minecraft's ResourceLocation: a namespaced id such as ktrage:rage.
package net.minecraft.resources

data class ResourceLocation(val namespace: String, val path: String) {
    constructor(id: String) : this(id.substringBefore(':', "minecraft"), id.substringAfter(':'))

    override fun toString() = "$namespace:$path"
}
