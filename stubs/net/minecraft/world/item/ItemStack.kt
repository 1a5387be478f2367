// Stand-in for Minecraft's Item and ItemStack; items get their ids from ForgeRegistries.ITEMS.
package net.minecraft.world.item

open class Item

class ItemStack(val item: Item, var count: Int) {
    val isEmpty get() = count <= 0

    fun shrink(amount: Int) {
        count -= amount
    }

    companion object {
        val EMPTY = ItemStack(Item(), 0)
    }
}
