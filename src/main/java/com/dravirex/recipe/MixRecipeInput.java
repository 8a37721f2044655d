/*
 * Wraps the list of stacks a mix recipe is tested against and exposes them by slot index, in list
 * order.
 */
package com.dravirex.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record MixRecipeInput(List<ItemStack> items) implements RecipeInput {

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public int size() {
        return items.size();
    }
}
