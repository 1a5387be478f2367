// Stand-in for Minecraft's Commands and CommandSourceStack.
package net.minecraft.commands

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.LiteralArgumentBuilder
import net.minecraft.client.main.Game
import net.minecraft.network.chat.Component

/** Who runs a command, with the permission level it runs at. */
class CommandSourceStack(private val permissionLevel: Int) {
    fun hasPermission(level: Int) = permissionLevel >= level

    fun sendSuccess(message: () -> Component, allowLogging: Boolean) = Game.log("chat: ${message()}")

    fun sendFailure(message: Component) = Game.log("chat (error): $message")
}

class Commands {
    val dispatcher = CommandDispatcher<CommandSourceStack>()

    /** Runs "/command" as source; a failure is reported to source, as the game does. */
    fun performPrefixedCommand(source: CommandSourceStack, command: String) {
        try {
            dispatcher.execute(command.removePrefix("/"), source)
        } catch (e: IllegalArgumentException) {
            source.sendFailure(Component.literal(e.message!!))
        }
    }

    companion object {
        fun literal(name: String) = LiteralArgumentBuilder<CommandSourceStack>(name)
    }
}
