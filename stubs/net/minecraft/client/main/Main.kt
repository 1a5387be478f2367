// The stand-in game's start, in place of Minecraft's: it loads the mods through the FML stand-in, joins
// one player on the integrated server and on the client, and turns each typed action into what the game
// fires (README lists the actions). What the stand-ins saw happen is gathered in Game.events.
package net.minecraft.client.main

import com.mojang.blaze3d.platform.InputConstants
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import net.minecraft.client.LocalPlayer
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.DamageSource
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraftforge.client.event.RenderHandEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.entity.living.LivingHurtEvent
import net.minecraftforge.event.entity.player.PlayerEvent
import net.minecraftforge.event.entity.player.PlayerInteractEvent
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent
import net.minecraftforge.eventbus.api.Event
import net.minecraftforge.fml.loading.FMLLoader
import net.minecraftforge.registries.ForgeRegistries
import ru.zallanex.ktrage.api.RageAPI

object Game {
    private val serverLevel = Level(false)
    private val clientLevel = Level(true)
    val commands = Commands()
    val events = mutableListOf<String>()

    /** The player on the server; Minecraft.getInstance().player is the same player on the client. */
    lateinit var player: ServerPlayer
    private val client get() = Minecraft.getInstance().player!!
    private val mob by lazy { Mob(serverLevel) }
    private var held = ItemStack.EMPTY
    private var permission = 4

    fun log(line: String) {
        events += line
    }

    /** Loads the mods once, then joins the player with no saved data. */
    fun start() {
        if (!::player.isInitialized) FMLLoader.loadMods()
        join(null)
    }

    private fun join(data: CompoundTag?) {
        player = ServerPlayer(serverLevel).also { if (data != null) it.loadCaps(data) }
        Minecraft.getInstance().player = LocalPlayer(clientLevel)
        InputConstants.heldKeys.clear()
    }

    /** Runs one action; a line it cannot read is reported in events. */
    fun run(line: String) {
        val action = try {
            parse(line.trim().split(Regex("\\s+")))
        } catch (e: RuntimeException) {
            return log("cannot read \"$line\": ${e.message ?: e.javaClass.simpleName}")
        }
        action()
    }

    private fun parse(words: List<String>): () -> Unit {
        val number = words.getOrNull(1)
        return when (words[0]) {
            "use" -> ItemStack(item(words[1]), words.getOrNull(2)?.toInt() ?: 1).let { { use(it) } }
            "hurt" -> number!!.toFloat().let { { hurt(player, DamageSource(mob), it) } }
            "hit" -> number!!.toFloat().let { { hurt(mob, DamageSource(player), it) } }
            "tick" -> (number?.toInt() ?: 1).let { { repeat(it) { tick() } } }
            "keys" -> words.drop(1).map { it.uppercase().single().code }.let { { InputConstants.heldKeys.run { clear(); addAll(it) } } }
            "wake" -> { { listOf(client, player).forEach { post(PlayerWakeUpEvent(it)) } } }
            "respawn" -> ::respawn
            "relog" -> { { join(player.saveCaps()) } }
            "op" -> number!!.toInt().let { { permission = it } }
            "frame" -> File(words[1]).let { { frame(it) } }
            else -> if (words[0].startsWith("/")) {
                { commands.performPrefixedCommand(CommandSourceStack(permission), words.joinToString(" ")) }
            } else throw IllegalArgumentException("no such action")
        }
    }

    private fun post(event: Event) = MinecraftForge.EVENT_BUS.post(event)

    private fun item(id: String) = ResourceLocation(id).let { ForgeRegistries.ITEMS.getValue(it) ?: Item().also { item -> ForgeRegistries.ITEMS.register(it, item) } }

    /** The client fires the right click first, then the server; a cancelled click stops there. */
    private fun use(stack: ItemStack) {
        held = stack
        for (side in listOf(client, player)) {
            val event = PlayerInteractEvent.RightClickItem(side, stack)
            if (post(event)) return log("use cancelled with ${event.cancellationResult}, ${stack.count} left")
        }
        log("item used as usual, ${stack.count} left")
    }

    private fun hurt(target: LivingEntity, source: DamageSource, amount: Float) {
        val event = LivingHurtEvent(target, source, amount)
        post(event)
        log("${target.javaClass.simpleName} takes ${event.amount} damage")
    }

    private fun tick() {
        for (phase in TickEvent.Phase.values()) {
            if (phase == TickEvent.Phase.END) listOf(player, client).forEach { it.tickCount++ }
            listOf(player, client).forEach { post(TickEvent.PlayerTickEvent(phase, it)) }
        }
        TickEvent.Phase.values().forEach { post(TickEvent.ClientTickEvent(it)) }
    }

    /** The player dies: its capabilities are invalidated and a new server player takes its place. */
    private fun respawn() {
        val original = player
        original.invalidateCaps()
        player = ServerPlayer(serverLevel)
        post(PlayerEvent.Clone(player, original, true))
    }

    /** Renders one GUI frame at 427 x 240 into a PNG, then asks for both hands. */
    private fun frame(file: File) {
        val image = BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB)
        Minecraft.getInstance().gui.render(GuiGraphics(image), 1f)
        ImageIO.write(image, "png", file)
        log("frame written to $file")
        for ((hand, stack) in listOf(InteractionHand.MAIN_HAND to held, InteractionHand.OFF_HAND to ItemStack.EMPTY)) {
            log("$hand ${if (post(RenderHandEvent(hand, stack))) "hidden" else "drawn"}")
        }
    }
}

/** Reads one action a line from standard input; after each, prints what happened and both sides' rage. */
fun main() {
    Game.start()
    while (true) {
        Game.events.forEach { println("  $it") }
        Game.events.clear()
        println("server: rage ${RageAPI.getRage(Game.player)}, active ${RageAPI.isRageActive(Game.player)}" +
            " | client: rage ${RageAPI.getRage(Minecraft.getInstance().player!!)}, active ${RageAPI.isRageActive(Minecraft.getInstance().player!!)}")
        Game.run(readLine() ?: return)
    }
}
