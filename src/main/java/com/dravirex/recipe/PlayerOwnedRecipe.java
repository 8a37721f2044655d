/*
 * Represents a recipe a player owns: ingredient item ids, a result item id and count, and the set
 * of players it is shared with. matches compares input stacks by registry key in any order, and
 * craft builds the result stack. PlayerRecipeStore uses the id and share set to look recipes up,
 * check access and save them.
 */
package com.dravirex.recipe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PlayerOwnedRecipe {

    private final String id;
    private final UUID owner;
    private final Set<UUID> sharedWith;
    private final List<ResourceLocation> ingredients;
    private final ResourceLocation result;
    private final int resultCount;

    public PlayerOwnedRecipe(String id,
                             UUID owner,
                             Set<UUID> sharedWith,
                             List<ResourceLocation> ingredients,
                             ResourceLocation result,
                             int resultCount) {
        this.id = id;
        this.owner = owner;
        // The set and list are copied, so later changes to the caller's collections don't reach
        // this recipe. sharedWith() returns the internal set itself, which PlayerRecipeStore
        // changes directly.
        this.sharedWith = new HashSet<>(sharedWith);
        this.ingredients = new ArrayList<>(ingredients);
        this.result = result;
        this.resultCount = resultCount;
    }

    public String id() {
        return id;
    }

    public UUID owner() {
        return owner;
    }

    public Set<UUID> sharedWith() {
        return sharedWith;
    }

    public List<ResourceLocation> ingredients() {
        return ingredients;
    }

    public ResourceLocation result() {
        return result;
    }

    public int resultCount() {
        return resultCount;
    }

    public boolean isAccessibleBy(UUID player) {
        return owner.equals(player) || sharedWith.contains(player);
    }

    /**
     * Uses the same unordered matching as MixRecipe, but by exact item id. Sizes must match, and
     * each needed id claims the first unused stack of that item. Example: [stone, dirt] against
     * [dirt, stone] matches.
     */
    public boolean matches(List<ItemStack> input) {
        if (input.size() != ingredients.size()) return false;
        boolean[] used = new boolean[input.size()];
        for (ResourceLocation needed : ingredients) {
            boolean matched = false;
            for (int i = 0; i < input.size(); i++) {
                if (used[i]) continue;
                ResourceLocation got = BuiltInRegistries.ITEM.getKey(input.get(i).getItem());
                if (needed.equals(got)) {
                    used[i] = true;
                    matched = true;
                    break;
                }
            }
            if (!matched) return false;
        }
        return true;
    }

    /**
     * Looks the item up by its result id and makes a stack of resultCount items.
     */
    public ItemStack craft() {
        Item item = BuiltInRegistries.ITEM.get(result);
        return new ItemStack(item, resultCount);
    }
}
