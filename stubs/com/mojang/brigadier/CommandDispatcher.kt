// Stand-in for brigadier: CommandDispatcher, LiteralArgumentBuilder and CommandContext, for commands
// made of literal words.
package com.mojang.brigadier

class CommandContext<S>(val source: S)

/** Serves as its own node: its children, the requirement that hides it, and what it executes. */
class LiteralArgumentBuilder<S>(val literal: String) {
    private val children = LinkedHashMap<String, LiteralArgumentBuilder<S>>()
    private var requirement: (S) -> Boolean = { true }
    private var command: ((CommandContext<S>) -> Int)? = null

    fun requires(requirement: (S) -> Boolean) = apply { this.requirement = requirement }

    fun then(child: LiteralArgumentBuilder<S>) = apply { children[child.literal] = child }

    fun executes(command: (CommandContext<S>) -> Int) = apply { this.command = command }

    internal fun execute(words: List<String>, source: S): Int {
        if (words.isEmpty()) return command?.invoke(CommandContext(source)) ?: throw IllegalArgumentException("Incomplete command")
        val child = children[words[0]]?.takeIf { it.requirement(source) } ?: throw IllegalArgumentException("Unknown command: ${words[0]}")
        return child.execute(words.drop(1), source)
    }
}

class CommandDispatcher<S> {
    private val root = LiteralArgumentBuilder<S>("")

    fun register(command: LiteralArgumentBuilder<S>) = command.also { root.then(it) }

    /** Runs a command line such as "kt-rage reload"; an unknown word, or one whose requirement refuses source, throws. */
    fun execute(input: String, source: S) = root.execute(input.trim().split(Regex("\\s+")), source)
}
