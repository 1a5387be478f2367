/*
 * Holds the item list. By default it has one minecraft:stick entry with count 50.
 */
package ru.zallanex.ktrage.config

data class RageItemsConfig(
    val items: List<RageItemEntry> = listOf(RageItemEntry("minecraft:stick", 50.0f))
)
