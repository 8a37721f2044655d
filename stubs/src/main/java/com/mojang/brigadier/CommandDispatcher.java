// Stand-in for Brigadier's CommandDispatcher: parses a line down the command tree and runs what it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(root, new StringReader(input), new CommandContext<>(source, input));
    }

    private int execute(CommandNode<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + context.getInput());
            return node.getCommand().run(context);
        }
        if (node != root) reader.setCursor(reader.getCursor() + 1);
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            reader.setCursor(start);
            try {
                if (!child.parse(reader, context)) continue;
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data: " + context.getInput());
                }
            } catch (CommandSyntaxException e) {
                error = e;
                continue;
            }
            // Recurses into the first child that parses, without trying its siblings if that
            // branch later fails. Brigadier instead parses every relevant child and keeps the best
            // result.
            return execute(child, reader, context);
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + context.getInput());
    }
}
