/*
 * Registers the kt-rage and kotlin-rage command roots. Both share one reload subcommand that
 * rereads the config files and reports success.
 */
package ru.zallanex.ktrage.command

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.network.chat.Component
import ru.zallanex.ktrage.config.ConfigManager

object ReloadCommand {

    fun register(dispatcher: CommandDispatcher<CommandSourceStack>) {
        val reloadNode = Commands.literal("reload")
            .executes { ctx ->
                ConfigManager.load()
                // Passing true also broadcasts the message to other operators.
                ctx.source.sendSuccess({ Component.literal("§a[ktRage] Конфигурация успешно обновлена!") }, true)
                // Brigadier treats the returned 1 as a success count.
                1
            }

        // Permission level 2 limits the command to operators.
        dispatcher.register(Commands.literal("kt-rage").requires { it.hasPermission(2) }.then(reloadNode))

        dispatcher.register(Commands.literal("kotlin-rage").requires { it.hasPermission(2) }.then(reloadNode))
    }
}
