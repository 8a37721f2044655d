/*
 * Server commands that turn items in a player's inventory into a result. mix runs the typed ids
 * through resolve, tries the datapack mix recipe type first and then the personal recipes in
 * PlayerRecipeStore, and give takes one of each ingredient and adds the result. create, share and
 * remove change the store and then push updated lists to the affected players through
 * NetworkRegistry.syncTo. brew skips recipes entirely and gives any chosen item. Every command
 * returns 1 on success, or 0 after fail has sent the reason. isAdmin and isTrusted are attached
 * with requires, so players who lack the permission never see those commands.
 */
package com.dravirex.command;

import com.dravirex.config.DraviRexConfig;
import com.dravirex.network.NetworkRegistry;
import com.dravirex.recipe.MixRecipe;
import com.dravirex.recipe.MixRecipeInput;
import com.dravirex.recipe.ModRecipes;
import com.dravirex.recipe.PlayerOwnedRecipe;
import com.dravirex.recipe.PlayerRecipeStore;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * The mix commands: mixing, listing and help for everyone, creating for admins, brewing for
 * trusted players, and sharing or removing for a recipe's owner.
 */
public final class MixCommands {

    /**
     * mixhelp prints these lines in order. The tests expect 11 lines, with the first starting
     * "/mix <item ids>".
     */
    private static final String[] HELP = {
            "/mix <item ids>: mix 2 to 9 items from your inventory",
            "/mixlist: list the mix recipes you can use",
            "/mixhelp: show these commands",
            "/mixcreate <id> <result> <item ids>: (admin) save a personal recipe",
            "/mixbrew <result> <item ids>: (trusted) turn the items into the result, saving no recipe",
            "/mixshare <id> <player>: share your recipe with a player",
            "/mixunshare <id> <player>: stop sharing your recipe with a player",
            "/mixremove <id>: remove your recipe",
            "/mixadmin trust|untrust|admin|unadmin <name>: (admin) edit the permission lists",
            "/mixconfig list: (admin) show aliases, macros, shortcuts and permissions",
            "/mixreload: (admin) register the config's aliases, macros and shortcuts again",
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // mix takes the rest of the line as one greedy string and splits it with words.
        dispatcher.register(Commands.literal("mix")
                .then(Commands.argument("items", StringArgumentType.greedyString())
                        .executes(ctx -> mix(ctx.getSource(), words(StringArgumentType.getString(ctx, "items"))))));
        dispatcher.register(Commands.literal("mixlist").executes(ctx -> list(ctx.getSource())));
        dispatcher.register(Commands.literal("mixhelp").executes(ctx -> {
            for (String line : HELP) tell(ctx.getSource(), line);
            return 1;
        }));
        // Item ids hold a ':' that word() does not take, so the result and ingredients come as one greedy string.
        dispatcher.register(Commands.literal("mixcreate").requires(MixCommands::isAdmin)
                .then(Commands.argument("id", StringArgumentType.word())
                        .then(Commands.argument("items", StringArgumentType.greedyString())
                                .executes(ctx -> create(ctx.getSource(), StringArgumentType.getString(ctx, "id"),
                                        words(StringArgumentType.getString(ctx, "items")))))));
        // brew hands out any item, so it is limited to trusted players.
        dispatcher.register(Commands.literal("mixbrew").requires(MixCommands::isTrusted)
                .then(Commands.argument("items", StringArgumentType.greedyString())
                        .executes(ctx -> brew(ctx.getSource(), words(StringArgumentType.getString(ctx, "items"))))));
        // share and unshare have the same shape, and the flag tells share which store call to
        // make. These commands and mixremove have no requires: ownership is checked inside the
        // method.
        for (String name : List.of("mixshare", "mixunshare")) {
            dispatcher.register(Commands.literal(name)
                    .then(Commands.argument("id", StringArgumentType.word())
                            .then(Commands.argument("player", StringArgumentType.word())
                                    .executes(ctx -> share(ctx.getSource(), StringArgumentType.getString(ctx, "id"),
                                            StringArgumentType.getString(ctx, "player"), name.equals("mixshare"))))));
        }
        dispatcher.register(Commands.literal("mixremove")
                .then(Commands.argument("id", StringArgumentType.word())
                        .executes(ctx -> remove(ctx.getSource(), StringArgumentType.getString(ctx, "id")))));
    }

    /** Admins in the config, or op level 2. */
    public static boolean isAdmin(CommandSourceStack source) {
        // Permission level 2 is the op check. The config lookup uses getTextName, which is the
        // player's name for a player source.
        return source.hasPermission(2) || DraviRexConfig.isAdmin(source.getTextName());
    }

    /** Trusted players in the config (admins included), or op level 2. */
    public static boolean isTrusted(CommandSourceStack source) {
        return source.hasPermission(2) || DraviRexConfig.isTrusted(source.getTextName());
    }

    /**
     * Mixes one of each listed item from the player's inventory: the first datapack mix recipe that
     * matches, else the first personal recipe the player may use. Shortcuts mix through here too.
     */
    public static int mix(CommandSourceStack source, List<String> ids) throws CommandSyntaxException {
        // This throws for a source that is not a player, so mixing needs a player.
        ServerPlayer player = source.getPlayerOrException();
        // resolve returns null only after it has sent the failure message, so returning 0 here
        // adds no second message.
        List<ItemStack> stacks = resolve(source, ids, player);
        if (stacks == null) return 0;
        // The stacks are wrapped as the recipe input, and the first datapack mix recipe that
        // matches is taken.
        Optional<RecipeHolder<MixRecipe>> recipe = source.getServer().getRecipeManager()
                .getRecipeFor(ModRecipes.MIX_RECIPE_TYPE.get(), new MixRecipeInput(stacks), player.level());
        ItemStack result;
        if (recipe.isPresent()) {
            // craft, not assemble, so weighted recipes roll.
            result = recipe.get().value().craft(stacks, player.level());
        } else {
            // Personal recipes are only tried when no datapack recipe matches, so a datapack
            // recipe wins over a personal one. Among the recipes the player owns or has been
            // shared, the first in accessibleTo's order wins.
            Optional<PlayerOwnedRecipe> personal = PlayerRecipeStore.get().accessibleTo(player.getUUID()).stream()
                    .filter(r -> r.matches(stacks))
                    .findFirst();
            // The failure echoes the ids as typed.
            if (personal.isEmpty()) return fail(source, "No mix recipe matches " + String.join(" ", ids));
            result = personal.get().craft();
        }
        // The inventory was already checked in resolve, so give can take the ingredients without
        // checking again.
        return give(source, player, stacks, result);
    }

    private static int list(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // This lists the datapack recipes of the mix type only, and personal recipes follow below.
        List<RecipeHolder<MixRecipe>> recipes = source.getServer().getRecipeManager()
                .getAllRecipesFor(ModRecipes.MIX_RECIPE_TYPE.get());
        tell(source, "Mix recipes (" + recipes.size() + "):");
        for (RecipeHolder<MixRecipe> holder : recipes) {
            MixRecipe r = holder.value();
            // Each ingredient's accepted items are joined with "/", and the ingredients with " +
            // ", e.g. "minecraft:beef + minecraft:porkchop + minecraft:stick".
            String ingredients = r.getIngredients().stream()
                    .map(i -> Arrays.stream(i.getItems()).map(s -> id(s.getItem())).collect(Collectors.joining("/")))
                    .collect(Collectors.joining(" + "));
            // A single result wins over weighted ones, as in MixRecipe.craft.
            String result = r.getSingleResult().map(MixCommands::describe).orElseGet(() -> r.getWeightedResults()
                    .map(outs -> outs.stream().map(o -> describe(o.stack()) + " (weight " + o.weight() + ")")
                            .collect(Collectors.joining(", ")))
                    .orElse("nothing"));
            // For example: "  command_alchemy:lucky: minecraft:apple + minecraft:carrot -> 1 x
            // Bread (weight 0), 2 x Diamond (weight 1)".
            tell(source, "  " + holder.id() + ": " + ingredients + " -> " + result);
        }
        // A recipe is marked owned when its owner is this player's UUID, and shared otherwise.
        List<PlayerOwnedRecipe> personal = PlayerRecipeStore.get().accessibleTo(player.getUUID());
        tell(source, "Personal recipes (" + personal.size() + "):");
        for (PlayerOwnedRecipe r : personal) {
            tell(source, "  " + r.id() + (r.owner().equals(player.getUUID()) ? " (owned): " : " (shared): ")
                    + r.ingredients().stream().map(ResourceLocation::toString).collect(Collectors.joining(" + "))
                    + " -> " + r.resultCount() + " x " + r.result());
        }
        return 1;
    }

    /** Saves a personal recipe of the player with a count of 1; the ingredients need not be held. */
    private static int create(CommandSourceStack source, String id, List<String> ids) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The first word is the result and the rest are the ingredients, so the command needs 3 to
        // 10 ids in total.
        Item result = item(source, ids.get(0));
        // A null holder makes resolve skip the inventory check, so the 2 to 9 ingredient limit and
        // the item checks still apply.
        List<ItemStack> stacks = result == null ? null : resolve(source, ids.subList(1, ids.size()), null);
        if (stacks == null) return 0;
        // A new recipe starts shared with nobody.
        PlayerOwnedRecipe recipe = new PlayerOwnedRecipe(id, player.getUUID(), Set.of(),
                stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).toList(),
                BuiltInRegistries.ITEM.getKey(result), 1);
        // The store refuses a second recipe with the same id for the same owner. The tests show
        // "APPLES" clashing with "apples".
        if (!PlayerRecipeStore.get().addRecipe(recipe)) return fail(source, "You already have a recipe named " + id);
        // Only the owner is synced, because the new recipe is not yet shared with anyone.
        NetworkRegistry.syncTo(player);
        // The message echoes the ids as typed, with the result last.
        tell(source, "Saved recipe " + id + ": " + String.join(" + ", ids.subList(1, ids.size())) + " -> " + ids.get(0));
        return 1;
    }

    private static int brew(CommandSourceStack source, List<String> ids) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Item result = item(source, ids.get(0));
        // The ingredients must be held, and give takes them. The result is one of the named item,
        // and no recipe is saved.
        List<ItemStack> stacks = result == null ? null : resolve(source, ids.subList(1, ids.size()), player);
        if (stacks == null) return 0;
        return give(source, player, stacks, new ItemStack(result));
    }

    private static int share(CommandSourceStack source, String id, String name, boolean share) throws CommandSyntaxException {
        ServerPlayer owner = source.getPlayerOrException();
        PlayerRecipeStore store = PlayerRecipeStore.get();
        // Only the caller's own recipes can be shared, looked up by id.
        if (store.findOwned(owner.getUUID(), id).isEmpty()) return fail(source, "You have no recipe named " + id);
        // The target is looked up in the online player list, so an offline name fails. The tests
        // show "bob" finding Bob.
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(name);
        if (target == null) return fail(source, "No player named " + name + " is online");
        boolean changed = share
                ? store.shareRecipe(owner.getUUID(), id, target.getUUID())
                : store.unshareRecipe(owner.getUUID(), id, target.getUUID());
        // A false result means the target was already in the recipe's share set, or was not in it.
        if (!changed) return fail(source, id + (share ? " is already shared with " : " is not shared with ") + name);
        // Both players are synced, so the owner's view and the target's accessible list both
        // update.
        NetworkRegistry.syncTo(owner);
        NetworkRegistry.syncTo(target);
        // getScoreboardName gives the stored name, so "mixshare pork bob" replies "Shared pork
        // with Bob".
        tell(source, (share ? "Shared " + id + " with " : "Stopped sharing " + id + " with ") + target.getScoreboardName());
        return 1;
    }

    private static int remove(CommandSourceStack source, String id) throws CommandSyntaxException {
        ServerPlayer owner = source.getPlayerOrException();
        // The recipe is read before removal so that its sharedWith set is still known when the
        // loop below syncs players.
        Optional<PlayerOwnedRecipe> recipe = PlayerRecipeStore.get().findOwned(owner.getUUID(), id);
        if (recipe.isEmpty() || !PlayerRecipeStore.get().removeRecipe(owner.getUUID(), id)) {
            return fail(source, "You have no recipe named " + id);
        }
        // The owner and everyone it was shared with lose it from their lists.
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            // Only online players are synced, and the owner is matched by object identity.
            if (player == owner || recipe.get().sharedWith().contains(player.getUUID())) NetworkRegistry.syncTo(player);
        }
        tell(source, "Removed recipe " + id);
        return 1;
    }

    /**
     * One stack per id, after checking that there are 2 to 9 known items and, when a holder is
     * given, that it holds them all (duplicates counted); null after a failure message otherwise.
     */
    private static List<ItemStack> resolve(CommandSourceStack source, List<String> ids, ServerPlayer holder) {
        // The count is checked before any id is looked up, so "mix minecraft:stick" reports the
        // count rather than anything about the item.
        if (ids.size() < 2 || ids.size() > 9) {
            fail(source, "Give 2 to 9 item ids, not " + ids.size());
            return null;
        }
        List<ItemStack> stacks = new ArrayList<>();
        for (String id : ids) {
            // item has already sent "Unknown item", so resolve stops at the first bad id.
            Item item = item(source, id);
            if (item == null) return null;
            stacks.add(new ItemStack(item));
        }
        if (holder != null) {
            for (ItemStack stack : stacks) {
                // needed counts how many listed stacks are the same item, so a repeated id needs
                // that many held. For example, "minecraft:stick minecraft:stick" with one stick
                // held needs 2 and fails.
                long needed = stacks.stream().filter(s -> s.is(stack.getItem())).count();
                // count adds up matching items across every inventory slot.
                if (count(holder.getInventory(), stack.getItem()) < needed) {
                    fail(source, "You need " + needed + " x " + id(stack.getItem()) + " in your inventory");
                    return null;
                }
            }
        }
        return stacks;
    }

    private static List<String> words(String text) {
        // Leading and trailing spaces are trimmed, and runs of whitespace count as one separator.
        return List.of(text.trim().split("\\s+"));
    }

    private static Item item(CommandSourceStack source, String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        // This rejects ids that do not parse, ids not in the item registry, and minecraft:air
        // itself.
        if (location == null || !BuiltInRegistries.ITEM.containsKey(location) || BuiltInRegistries.ITEM.get(location) == Items.AIR) {
            fail(source, "Unknown item: " + id);
            return null;
        }
        return BuiltInRegistries.ITEM.get(location);
    }

    private static int count(Inventory inventory, Item item) {
        int n = 0;
        // Every container slot of the inventory is counted, not just the hotbar.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(item)) n += inventory.getItem(i).getCount();
        }
        return n;
    }

    /** Takes one of each listed stack's item from the player and gives the result. */
    private static int give(CommandSourceStack source, ServerPlayer player, List<ItemStack> stacks, ItemStack result) {
        Inventory inventory = player.getInventory();
        for (ItemStack stack : stacks) {
            // One item is taken per listed stack, so a repeated id takes one item for each repeat.
            // resolve has already checked the totals, except for create, which never calls give.
            inventory.removeItem(inventory.findSlotMatchingItem(stack), 1);
        }
        // Moving the stack into the inventory can change its count, so the description is built
        // first.
        String made = describe(result);
        // Whatever does not fit in the inventory is dropped at the player rather than lost.
        inventory.placeItemBackInInventory(result);
        tell(source, "Mixed " + made);
        return 1;
    }

    private static String describe(ItemStack stack) {
        // For example, "1 x Meat Sword", using the stack's display name.
        return stack.getCount() + " x " + stack.getHoverName().getString();
    }

    private static String id(Item item) {
        // The registry key as text, e.g. "minecraft:stick".
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    static void tell(CommandSourceStack source, String message) {
        // false keeps the message from being broadcast to other ops.
        source.sendSuccess(() -> Component.literal(message), false);
    }

    static int fail(CommandSourceStack source, String message) {
        // 0 is the failure result that every command method returns.
        source.sendFailure(Component.literal(message));
        return 0;
    }

    private MixCommands() {}
}
