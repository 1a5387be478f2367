// Stand-in for Minecraft's CompoundTag: named floats, booleans and nested tags.
package net.minecraft.nbt

/**
 * getFloat of a boolean key gives 0f, unlike Minecraft's.
 */
class CompoundTag {
    private val values = HashMap<String, Any>()

    fun putFloat(key: String, value: Float) = values.put(key, value)

    fun putBoolean(key: String, value: Boolean) = values.put(key, value)

    fun put(key: String, tag: CompoundTag) = values.put(key, tag)

    fun getFloat(key: String) = values[key] as? Float ?: 0f

    fun getBoolean(key: String) = values[key] as? Boolean ?: false

    fun getCompound(key: String) = values[key] as? CompoundTag ?: CompoundTag()
}
