// Stand-in for Minecraft's Commands: vanilla say and give, then the mods' commands, on one dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("say").requires(s -> s.hasPermission(2))
                .then(argument("message", StringArgumentType.greedyString()).executes(ctx -> {
                    Component message = Component.literal("[" + ctx.getSource().getTextName() + "] "
                            + StringArgumentType.getString(ctx, "message"));
                    for (ServerPlayer player : ctx.getSource().getServer().getPlayerList().getPlayers()) {
                        player.sendSystemMessage(message);
                    }
                    return 1;
                })));
        // give <targets> <item> [<count>], where targets is @s, @p or a player name
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2))
                .then(argument("arguments", StringArgumentType.greedyString())
                        .executes(ctx -> give(ctx.getSource(), StringArgumentType.getString(ctx, "arguments").split(" +")))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static int give(CommandSourceStack source, String[] args) throws CommandSyntaxException {
        if (args.length < 2 || args.length > 3) throw new CommandSyntaxException("Usage: give <targets> <item> [<count>]");
        // Any target starting with @ means the sender in this stub, whereas vanilla resolves
        // selectors, so @a gives to every player.
        ServerPlayer target = args[0].startsWith("@") ? source.getPlayerOrException()
                : source.getServer().getPlayerList().getPlayerByName(args[0]);
        ResourceLocation id = ResourceLocation.tryParse(args[1]);
        if (target == null) throw new CommandSyntaxException("No player was found");
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) throw new CommandSyntaxException("Unknown item '" + args[1] + "'");
        // The count is not range-checked here, and a non-number surfaces as an unexpected error;
        // vanilla requires at least 1 and refuses more than 100 stacks' worth.
        int count = args.length == 3 ? Integer.parseInt(args[2]) : 1;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
        Component name = stack.getDisplayName();
        target.getInventory().placeItemBackInInventory(stack);
        source.sendSuccess(() -> Component.literal("Gave " + count + " ").append(name)
                .append(Component.literal(" to " + target.getScoreboardName())), true);
        return count;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    public void sendCommands(ServerPlayer player) {
        // The client shares this dispatcher in the stand-in, so there is no tree to send.
    }
}
