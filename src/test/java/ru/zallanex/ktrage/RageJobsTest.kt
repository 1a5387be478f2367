/*
 * Exercises the rage mod end to end. Game loads the mods once, and each test joins fresh server
 * and client players. run() feeds Game text actions and returns only the events those actions
 * logged. Assertions read rage through RageAPI on either side, so a check on the client also shows
 * that a sync reached it. frame() renders the GUI to a PNG and alpha() reads one pixel, for the
 * HUD and screen-effect checks.
 */
package ru.zallanex.ktrage

import java.io.File
import javax.imageio.ImageIO
import net.minecraft.client.Minecraft
import net.minecraft.client.main.Game
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.DamageSource
import net.minecraft.world.entity.player.Player
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.living.LivingHurtEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import ru.zallanex.ktrage.api.RageAPI
import ru.zallanex.ktrage.capability.RageProvider
import ru.zallanex.ktrage.client.renderer.ScreenEffects
import ru.zallanex.ktrage.network.NetworkManager
import ru.zallanex.ktrage.network.ToggleRagePacket
import ru.zallanex.ktrage.util.RageSyncUtils
import ru.zallanex.ktstanima.capability.StaminaProvider

/** Drives the mod through the stand-in game, as a player would, one job of jobs.md at a time. */
class RageJobsTest {
    companion object {
        private val configDir = File("config/kt-rage")
        private lateinit var loadEvents: List<String>

        @BeforeAll
        @JvmStatic
        fun load() {
            // Deleting the folder first means the files checked in the loading test are the
            // defaults this load writes.
            configDir.deleteRecursively()
            Game.start()
            // Copied here because each later Game.start and each run() leave or clear Game.events,
            // so the load's registrations would otherwise be lost.
            loadEvents = Game.events.toList()
        }
    }

    /**
     * Getters, not stored values: every join replaces both players, so a cached reference would
     * point at the previous test's player.
     */
    private val server get() = Game.player
    private val client get() = Minecraft.getInstance().player!!

    /**
     * The !! throws when the capability is absent, for example on a player whose capabilities were
     * invalidated.
     */
    private fun state(player: Player) = player.getCapability(RageProvider.RAGE_CAP).orElse(null)!!

    /**
     * Clearing first makes the returned list hold only what these lines caused; a line Game cannot
     * parse shows up as a "cannot read" event rather than an exception.
     */
    private fun run(vararg lines: String): List<String> {
        Game.events.clear()
        lines.forEach(Game::run)
        return Game.events.toList()
    }

    /** Sets the server's rage and syncs the client, as the mod's own changes do. */
    private fun rage(amount: Float, active: Boolean) {
        RageAPI.setRage(server, amount)
        RageAPI.setRageActive(server, active)
        RageSyncUtils.syncPlayer(server)
    }

    /**
     * Goes through Game's frame action, which renders at 427 x 240, writes frame.png and then
     * reads it back.
     */
    private fun frame() = File("frame.png").also { run("frame $it") }.let(ImageIO::read)

    /**
     * The top byte of an ARGB pixel, so 0 is transparent and 255 opaque.
     */
    private fun alpha(image: java.awt.image.BufferedImage, x: Int, y: Int) = image.getRGB(x, y) ushr 24

    /**
     * Each test starts with new players that have no saved data and no held keys; config files
     * written by an earlier test stay on disk.
     */
    @BeforeEach
    fun join() = Game.start()

    @Test
    fun `loading registers sounds, config, channel, overlays, commands and subscribers`() {
        val expected = listOf("rage", "rage_out", "rage_theme").map { "registered sound_event ktrage:$it" } +
            listOf("ForgeEvents", "ClientEvents", "HandRenderer", "RageInputHandler").map { "forge bus: subscribed $it" } +
            listOf("channel ktrage:main: packet 0 SyncRagePacket", "channel ktrage:main: packet 1 ToggleRagePacket",
                "registered overlay ktrage:rage_hud", "registered overlay ktrage:rage_effects")
        // The event list is passed as the failure message, so a missing registration shows what
        // was actually logged.
        assertTrue(loadEvents.containsAll(expected), loadEvents.toString())
        assertTrue(File(configDir, "kt-rage.json").readText().contains("\"filling_default_hit\": 15.0"))
        assertTrue(File(configDir, "kt-rage-items.json").readText().contains("minecraft:stick"))
    }

    @Test
    fun `every player carries rage, and RageAPI clamps it and holds it while active`() {
        assertTrue(client.getCapability(RageProvider.RAGE_CAP).isPresent)
        // Clamping to 0..1000: 2000 gives 1000, -5 gives 0, and 950 plus 100 gives 1000.
        RageAPI.setRage(server, 2000f)
        assertEquals(1000f, RageAPI.getRage(server))
        RageAPI.setRage(server, -5f)
        assertEquals(0f, RageAPI.getRage(server))
        RageAPI.setRage(server, 950f)
        RageAPI.addRage(server, 100f)
        assertEquals(1000f, RageAPI.getRage(server))
        RageAPI.setRage(server, 30f)
        RageAPI.setRageActive(server, true)
        // While active, addRage changes nothing, so 30 stays 30; consuming 50 of 30 leaves 0,
        // which also ends rage.
        RageAPI.addRage(server, 100f)
        assertEquals(30f, RageAPI.getRage(server))
        RageAPI.consumeRage(server, 50f)
        assertEquals(0f, RageAPI.getRage(server))
        assertFalse(RageAPI.isRageActive(server))
    }

    @Test
    fun `a listed item adds rage and is used up, other items and raging players are left alone`() {
        // A stack of 3 sticks drops to 2 and the listed amount, 50, is added.
        assertTrue(run("use minecraft:stick 3").contains("use cancelled with SUCCESS, 2 left"))
        assertEquals(50f, RageAPI.getRage(client))
        assertTrue(run("use minecraft:apple 3").contains("item used as usual, 3 left"))
        rage(100f, true)
        assertTrue(run("use minecraft:stick 3").contains("item used as usual, 3 left"))
        assertEquals(100f, RageAPI.getRage(server))
    }

    @Test
    fun `rage turns on exactly at 1000 with one sound, and the client times start only then`() {
        // 984 plus 15 for the first hit is 999, still short; the second hit would reach 1014 and
        // is clamped to 1000, which turns rage on.
        RageAPI.setRage(server, 984f)
        run("hit 1")
        assertFalse(RageAPI.isRageActive(server))
        val events = run("hit 1")
        assertTrue(RageAPI.isRageActive(client))
        assertEquals(1, events.count { it.startsWith("sound ktrage:rage played") })
        assertTrue(state(client).iconShowTime > 0 && state(client).flashShowTime > 0)
        // Marking the time and syncing again shows that a sync of an already active player leaves
        // the client's times alone.
        state(client).iconShowTime = 1
        RageSyncUtils.syncPlayer(server)
        assertEquals(1, state(client).iconShowTime)
    }

    @Test
    fun `damage taken fills rage, and a raging player takes a quarter`() {
        run("hurt 20")
        // 20 damage taken is expected to give 12 rage; the raging case then expects 8 damage cut
        // to a quarter, 2.0.
        assertEquals(12f, RageAPI.getRage(client))
        rage(500f, true)
        assertTrue(run("hurt 8").contains("ServerPlayer takes 2.0 damage"))
    }

    @Test
    fun `hits on mobs fill rage, and raging hits deal 15 for 60 rage until rage runs out`() {
        run("hit 4")
        assertEquals(15f, RageAPI.getRage(client))
        rage(100f, true)
        assertTrue(run("hit 4").contains("Mob takes 15.0 damage"))
        // 100 rage minus the 60 the boosted hit costs leaves 40.
        assertEquals(40f, RageAPI.getRage(client))
        val rival = ServerPlayer(server.level()).also { RageAPI.setRage(it, 1000f); RageAPI.setRageActive(it, true) }
        // The rival's raging hit turns 8 into 15, and the raging server player takes a quarter of
        // that: 15 / 4 = 3.75.
        assertEquals(3.75f, LivingHurtEvent(server, DamageSource(rival), 8f).also { MinecraftForge.EVENT_BUS.post(it) }.amount)
        // The client's 40 rage is below the 60 a raging hit costs, so this hit ends rage.
        assertTrue(run("hit 4").any { it.startsWith("sound ktrage:rage_out") })
        assertFalse(RageAPI.isRageActive(client))
    }

    @Test
    fun `raging drains each tick, pins stamina, syncs every 10 ticks and ends at 0`() {
        val stamina = server.getCapability(StaminaProvider.PLAYER_STAMINA).orElse(null)!!
        stamina.stamina = 10f
        stamina.isExhausted = true
        rage(1000f, true)
        val events = run("tick 10")
        // Ten ticks at 1.25 each: 1000 - 12.5 = 987.5, with exactly one sync in those ten ticks.
        assertEquals(987.5f, RageAPI.getRage(client))
        assertEquals(1, events.count { it == "packet SyncRagePacket delivered to the client" })
        assertEquals(1000f, client.getCapability(StaminaProvider.PLAYER_STAMINA).orElse(null)!!.stamina)
        assertFalse(stamina.isExhausted)
        rage(2f, true)
        // At 1.25 a tick, two ticks drain 2.5 from 2, so rage reaches 0 and ends.
        assertTrue(run("tick 2").any { it.startsWith("sound ktrage:rage_out") })
        assertFalse(RageAPI.isRageActive(client))
    }

    @Test
    fun `waking up empties rage`() {
        rage(500f, true)
        run("wake")
        assertEquals(0f, RageAPI.getRage(client))
        assertFalse(RageAPI.isRageActive(client))
    }

    @Test
    fun `Z and X together leave rage for 150 more, Z alone or an inactive player sends nothing`() {
        rage(1000f, true)
        // Z alone must send no ToggleRagePacket, but this tick still drains 1.25.
        assertFalse(run("keys z", "tick").any { it.contains("ToggleRagePacket") })
        val events = run("keys z x", "tick")
        assertTrue(events.any { it.startsWith("sound ktrage:rage_out") })
        // 1000 - 1.25 - 1.25 for the two ticks - 150 for leaving = 847.5.
        assertEquals(847.5f, RageAPI.getRage(client))
        assertFalse(RageAPI.isRageActive(client))
        // The keys are still held, but the player is no longer raging, so nothing is sent.
        assertFalse(run("tick").any { it.contains("ToggleRagePacket") })
        run("keys")
        // A packet sent by hand for an inactive player must change nothing; since run("keys")
        // cleared the events, the delivery is the only event.
        NetworkManager.CHANNEL.sendToServer(ToggleRagePacket())
        assertEquals(847.5f, RageAPI.getRage(server))
        assertEquals(listOf("packet ToggleRagePacket delivered to the server"), Game.events)
    }

    @Test
    fun `the theme plays while raging and stops on the first tick after`() {
        run("tick")
        rage(1000f, true)
        // Two ticks while raging start the theme once, not once per tick.
        assertEquals(1, run("tick", "tick").count { it == "client plays ktrage:rage_theme" })
        rage(0f, false)
        assertTrue(run("tick").contains("client stops ktrage:rage_theme"))
        assertFalse(Minecraft.getInstance().soundManager.playing.contains(ResourceLocation("ktrage", "rage_theme")))
    }

    @Test
    fun `the HUD bar shows the target width over the background and holds the solid bar after a gain`() {
        // The first frame renders at rage 0, so the second one sees 500 as a gain.
        frame()
        RageAPI.setRage(client, 500f)
        val image = frame()
        // Default anchor l-b with x 30, y -45: the 100 x 5 bar starts at (30, 195) on a 427 x 240 GUI.
        // Past the target width only the shadow and the background remain; the solid bar is still held at 0.
        assertEquals(alpha(image, 129, 196), alpha(image, 80, 196))
        assertTrue(alpha(image, 79, 196) in alpha(image, 80, 196) + 1..254)
    }

    @Test
    fun `screen effects flash, then show the icon opaque for 2 s and fading by 3_5 s`() {
        val now = System.currentTimeMillis()
        state(client).flashShowTime = now
        assertTrue(alpha(frame(), 5, 5) > 240)
        state(client).flashShowTime = 0
        state(client).iconShowTime = now - 1000
        // Default icon: 64 px centred on the bottom middle (213, 240) plus (0, -125).
        assertEquals(255, alpha(frame(), 213, 115))
        assertEquals(0, alpha(frame(), 213, 80))
        state(client).iconShowTime = now - 2750
        // 2.75 s falls midway through the fade from 2 s to 3.5 s; any alpha in 100..150 passes.
        assertTrue(alpha(frame(), 213, 115) in 100..150)
        state(client).iconShowTime = now - 3600
        assertEquals(0, alpha(frame(), 213, 115))
        assertEquals(listOf(0 to 120, 427 to 120, 213 to 240, 213 to 0, 0 to 240, 0 to 0, 427 to 240, 427 to 0, 213 to 120),
            listOf("l", "r", "b", "t", "l-b", "l-t", "r-b", "r-t", "x").map { ScreenEffects.getAnchorPos(it, 427, 240) })
    }

    @Test
    fun `the hand is hidden while raging`() {
        // Using stone first makes it the held main-hand stack, which is drawn while not raging.
        assertTrue(run("use minecraft:stone", "frame hand.png").contains("MAIN_HAND drawn"))
        rage(1000f, true)
        assertTrue(run("frame hand.png").containsAll(listOf("MAIN_HAND hidden", "OFF_HAND hidden")))
    }

    @Test
    fun `reload reads the edited config for level 2 and up, and a first load writes the defaults`() {
        File(configDir, "kt-rage-items.json").writeText("""{"items": [{"item": "minecraft:stick", "count": 200.0}]}""")
        // The edited file gives a stick 200 rage, which the next use must add in full.
        assertTrue(run("/kt-rage reload").contains("chat: §a[ktRage] Конфигурация успешно обновлена!"))
        run("use minecraft:stick")
        assertEquals(200f, RageAPI.getRage(server))
        // At level 1 the reload is refused and the only event is the error line sent to chat;
        // level 2 is the lowest level that is accepted.
        assertTrue(run("op 1", "/kotlin-rage reload").single().startsWith("chat (error)"))
        configDir.deleteRecursively()
        run("op 2", "/kotlin-rage reload")
        // With the folder gone, reloading writes the defaults again, including the stick's 50.
        assertTrue(File(configDir, "kt-rage-items.json").readText().contains("50.0"))
    }

    @Test
    fun `rage and the active flag survive saving and respawning, the show times do not`() {
        rage(700f, true)
        // The show time is set on the server so the test can check that saving drops it.
        state(server).iconShowTime = 5
        run("relog")
        assertEquals(700f, RageAPI.getRage(server))
        assertTrue(RageAPI.isRageActive(server))
        assertEquals(0, state(server).iconShowTime)
        // Respawn invalidates the old player's capabilities and posts Clone, so the 700 and the
        // active flag can only come from the copy made on cloning.
        run("respawn")
        assertEquals(700f, RageAPI.getRage(server))
        assertTrue(RageAPI.isRageActive(server))
    }
}
