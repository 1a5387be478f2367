// Stand-in for Forge's capability system: Capability, its token and manager, and ICapabilityProvider.
package net.minecraftforge.common.capabilities

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import net.minecraft.core.Direction
import net.minecraftforge.common.util.LazyOptional

class Capability<T> internal constructor(val name: String)

/** Subclassed anonymously, so that its type argument names the capability's type. */
abstract class CapabilityToken<T> {
    internal val type: Type get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

object CapabilityManager {
    private val capabilities = HashMap<String, Capability<*>>()

    /** One Capability per type, whoever asks for it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(token: CapabilityToken<T>): Capability<T> =
        capabilities.getOrPut(token.type.typeName) { Capability<T>(token.type.typeName) } as Capability<T>
}

interface ICapabilityProvider {
    fun <T : Any> getCapability(cap: Capability<T>, side: Direction?): LazyOptional<T>

    fun <T : Any> getCapability(cap: Capability<T>): LazyOptional<T> = getCapability(cap, null)
}
