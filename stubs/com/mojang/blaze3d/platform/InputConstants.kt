// Stand-in for Blaze3D's InputConstants: isKeyDown answers from the keys the stand-in game holds down.
package com.mojang.blaze3d.platform

object InputConstants {
    /** GLFW key codes held down now. */
    val heldKeys = mutableSetOf<Int>()

    fun isKeyDown(window: Long, key: Int) = key in heldKeys
}
