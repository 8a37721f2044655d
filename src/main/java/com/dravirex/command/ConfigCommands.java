/*
 * Registers the admin-only commands that edit the trusted and admin lists, print the config and
 * reload it, plus one command for each alias, macro and shortcut in the config. register builds
 * the fixed commands and then calls registerConfigured once. reload calls registerConfigured again
 * on the live dispatcher and resends the command tree to every online player. Aliases and macros
 * replay text through the server's command handler as the same source, so they run with that
 * source's permissions. Shortcuts look up a datapack mix recipe and pass the chosen item ids to
 * MixCommands.mix. Replies go out through MixCommands.tell and MixCommands.fail.
 */
package com.dravirex.command;

import com.dravirex.config.DraviRexConfig;
import com.dravirex.recipe.MixRecipe;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Commands driven by {@link DraviRexConfig}: the permission lists, the config listing, reload, and
 * the aliases, macros and shortcuts that the config defines.
 */
public final class ConfigCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The whole mixadmin root is gated by isAdmin, so for a non-admin it parses as an unknown
        // command. The four actions share one argument shape, so they are added in a loop.
        LiteralArgumentBuilder<CommandSourceStack> admin = Commands.literal("mixadmin").requires(MixCommands::isAdmin);
        for (String action : List.of("trust", "untrust", "admin", "unadmin")) {
            // word() takes one name with no spaces. The lambda captures action so that editList
            // can tell the four actions apart.
            admin.then(Commands.literal(action).then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> editList(ctx.getSource(), action, StringArgumentType.getString(ctx, "name")))));
        }
        dispatcher.register(admin);
        dispatcher.register(Commands.literal("mixconfig").requires(MixCommands::isAdmin)
                .then(Commands.literal("list").executes(ctx -> list(ctx.getSource()))));
        dispatcher.register(Commands.literal("mixreload").requires(MixCommands::isAdmin)
                .executes(ctx -> reload(ctx.getSource())));
        registerConfigured(dispatcher);
    }

    /**
     * Registers the config's aliases, macros and shortcuts as they are now and returns how many of
     * each; a name registered before gets the new behaviour.
     */
    private static int[] registerConfigured(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each alias becomes a bare literal that runs the target alone, plus a greedy "args" child
        // that appends the rest of the line after a space. For example, alch=mix with "alch
        // minecraft:carrot minecraft:apple" runs "mix minecraft:carrot minecraft:apple".
        Map<String, String> aliases = DraviRexConfig.getAliasMap();
        aliases.forEach((alias, target) -> dispatcher.register(Commands.literal(alias)
                .executes(ctx -> run(ctx.getSource(), target))
                .then(Commands.argument("args", StringArgumentType.greedyString())
                        .executes(ctx -> run(ctx.getSource(), target + " " + StringArgumentType.getString(ctx, "args"))))));
        Map<String, List<String>> macros = DraviRexConfig.getMacroMap();
        // A macro's commands run in list order and their outcomes are not checked, so the macro
        // returns 1 even when a step fails.
        macros.forEach((name, commands) -> dispatcher.register(Commands.literal(name).executes(ctx -> {
            for (String command : commands) run(ctx.getSource(), command);
            return 1;
        })));
        Map<String, String> shortcuts = DraviRexConfig.getShortcutMap();
        // A shortcut takes no arguments, and its recipe id is only parsed when it runs. An id that
        // names no recipe is still registered and reports "Unknown mix recipe" on use.
        shortcuts.forEach((name, recipeId) -> dispatcher.register(Commands.literal(name)
                .executes(ctx -> shortcut(ctx.getSource(), recipeId))));
        // The counts are the map sizes, so they include entries that can only fail when run.
        return new int[] {aliases.size(), macros.size(), shortcuts.size()};
    }

    /** Runs the command as the same source, as if it had typed it. */
    private static int run(CommandSourceStack source, String command) {
        // The command's own result is not passed back, so callers always see 1.
        source.getServer().getCommands().performPrefixedCommand(source, command);
        return 1;
    }

    /** Mixes the datapack recipe with one item per ingredient, preferring items the player holds. */
    private static int shortcut(CommandSourceStack source, String recipeId) throws CommandSyntaxException {
        // This throws for a source that is not a player, such as the console, so a shortcut only
        // works for players.
        ServerPlayer player = source.getPlayerOrException();
        ResourceLocation id = ResourceLocation.tryParse(recipeId);
        // tryParse gives null for a malformed id, which is treated the same as a missing recipe. A
        // recipe of another type is rejected by the instanceof check below.
        Optional<RecipeHolder<?>> holder = id == null ? Optional.empty() : source.getServer().getRecipeManager().byKey(id);
        if (holder.isEmpty() || !(holder.get().value() instanceof MixRecipe recipe)) {
            return MixCommands.fail(source, "Unknown mix recipe: " + recipeId);
        }
        List<String> ids = new ArrayList<>();
        for (Ingredient ingredient : recipe.getIngredients()) {
            ItemStack[] items = ingredient.getItems();
            // An ingredient that lists no items is skipped, so that ingredient adds no id.
            if (items.length == 0) continue;
            // Of the ingredient's items, this picks the first one the player holds at least one
            // of, or else the first one listed. Picking the first listed item lets mix report it
            // as missing, e.g. "You need 1 x minecraft:beef" once the beef is gone.
            ItemStack chosen = Arrays.stream(items)
                    .filter(s -> player.getInventory().findSlotMatchingItem(s) != -1)
                    .findFirst().orElse(items[0]);
            ids.add(BuiltInRegistries.ITEM.getKey(chosen.getItem()).toString());
        }
        // mix finds a recipe from the chosen items, not from recipeId, and checks the inventory
        // again before taking anything.
        return MixCommands.mix(source, ids);
    }

    private static int editList(CommandSourceStack source, String action, String name) {
        // The default branch covers "unadmin". Only the four registered literals can reach this
        // switch.
        boolean changed = switch (action) {
            case "trust" -> DraviRexConfig.addTrusted(name);
            case "untrust" -> DraviRexConfig.removeTrusted(name);
            case "admin" -> DraviRexConfig.addAdmin(name);
            default -> DraviRexConfig.removeAdmin(name);
        };
        // "untrust" also ends with "trust", so both trust actions name the trusted list.
        String list = action.endsWith("trust") ? "trusted players" : "admins";
        boolean removing = action.startsWith("un");
        // A false result from the config means the name was already in the list or was not in it.
        if (!changed) return MixCommands.fail(source, name + (removing ? " is not in " : " is already in ") + list);
        MixCommands.tell(source, (removing ? "Removed " + name + " from " : "Added " + name + " to ") + list);
        return 1;
    }

    private static int list(CommandSourceStack source) {
        MixCommands.tell(source, "Aliases: " + DraviRexConfig.getAliasMap());
        MixCommands.tell(source, "Macros: " + DraviRexConfig.getMacroMap());
        MixCommands.tell(source, "Shortcuts: " + DraviRexConfig.getShortcutMap());
        MixCommands.tell(source, "Trusted: " + DraviRexConfig.TRUSTED.get());
        MixCommands.tell(source, "Admins: " + DraviRexConfig.ADMINS.get());
        return 1;
    }

    private static int reload(CommandSourceStack source) {
        // Registering adds or updates command nodes and removes none.
        int[] counts = registerConfigured(source.getServer().getCommands().getDispatcher());
        // Resending the tree lets each online client parse and complete the newly registered
        // names.
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            source.getServer().getCommands().sendCommands(player);
        }
        MixCommands.tell(source, "Reloaded " + counts[0] + " aliases, " + counts[1] + " macros and "
                + counts[2] + " shortcuts");
        return 1;
    }

    private ConfigCommands() {}
}
