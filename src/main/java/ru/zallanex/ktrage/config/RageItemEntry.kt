/*
 * One JSON entry pairing an item id string with a float count.
 */
package ru.zallanex.ktrage.config

data class RageItemEntry(
    val item: String,
    val count: Float
)
