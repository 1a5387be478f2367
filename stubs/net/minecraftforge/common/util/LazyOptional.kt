// Stand-in for Forge's LazyOptional and INBTSerializable.
package net.minecraftforge.common.util

/** The value is made by the supplier on first use; empty() holds none. */
class LazyOptional<T> private constructor(private val supplier: (() -> T)?) {
    private val value by lazy { supplier?.invoke() }

    val isPresent get() = supplier != null

    @Suppress("UNCHECKED_CAST")
    fun ifPresent(consumer: (T) -> Unit) {
        if (supplier != null) consumer(value as T)
    }

    fun orElse(other: T?): T? = if (supplier != null) value else other

    @Suppress("UNCHECKED_CAST")
    fun <X> cast(): LazyOptional<X> = this as LazyOptional<X>

    companion object {
        fun <T> of(supplier: () -> T) = LazyOptional(supplier)

        fun <T> empty() = LazyOptional<T>(null)
    }
}

interface INBTSerializable<T> {
    fun serializeNBT(): T

    fun deserializeNBT(nbt: T)
}
