// Stand-in for Blaze3D's RenderSystem: it keeps the blend switch and the shader colour that GuiGraphics reads.
package com.mojang.blaze3d.systems

object RenderSystem {
    var blend = false
        private set
    val shaderColor = floatArrayOf(1f, 1f, 1f, 1f)

    fun enableBlend() {
        blend = true
    }

    fun disableBlend() {
        blend = false
    }

    fun setShaderColor(red: Float, green: Float, blue: Float, alpha: Float) {
        floatArrayOf(red, green, blue, alpha).copyInto(shaderColor)
    }
}
