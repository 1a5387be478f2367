/*
 * Holds the main settings mapped from kt-rage.json by field name. These defaults are written
 * whenever that file is missing.
 */
package ru.zallanex.ktrage.config

data class RageConfig(
    val length: Int = 100,
    val height: Int = 5,
    val default_color: String = "#BC4545",
    val pulse_color: String = "#FF3400",
    val anchor: String = "l-b",
    val x: Int = 30,
    val y: Int = -45,
    val filling_default_hit: Float = 15.0f,
    val damage_to_rage_multiplier: Float = 0.6f,
    val icon_size: Int = 64,
    val icon_anchor: String = "b",
    val icon_x: Int = 0,
    val icon_y: Int = -125
)
