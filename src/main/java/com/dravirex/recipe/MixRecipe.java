/*
 * Defines a shapeless mixing recipe with either one fixed result stack or a weighted list of
 * possible results. matches compares the input stacks against the ingredients in any order.
 * getResultItem and assemble report a predictable result, and only craft rolls a weighted result.
 * The serializer and type come from ModRecipes, and the getters feed MixRecipeSerializer's codecs.
 */
package com.dravirex.recipe;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class MixRecipe implements Recipe<MixRecipeInput> {

    private final NonNullList<Ingredient> ingredients;
    /**
     * When both results are present, singleResult wins in getResultItem and craft; when neither
     * is, both return ItemStack.EMPTY.
     */
    private final Optional<ItemStack> singleResult;
    private final Optional<List<WeightedOutput>> weightedResults;

    public MixRecipe(List<Ingredient> ingredients,
                     Optional<ItemStack> singleResult,
                     Optional<List<WeightedOutput>> weightedResults) {
        // Copies the given list into a NonNullList, the type getIngredients returns.
        NonNullList<Ingredient> nn = NonNullList.createWithCapacity(ingredients.size());
        nn.addAll(ingredients);
        this.ingredients = nn;
        this.singleResult = singleResult;
        this.weightedResults = weightedResults;
    }

    @Override
    public boolean matches(MixRecipeInput input, Level level) {
        return matchesUnordered(input.items());
    }

    @Override
    public ItemStack assemble(MixRecipeInput input, HolderLookup.Provider registries) {
        return getResultItem(registries);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The recipe is shapeless, so any grid size is accepted.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        if (singleResult.isPresent()) {
            return singleResult.get().copy();
        }

        if (weightedResults.isPresent() && !weightedResults.get().isEmpty()) {
            // Without a single result, the first weighted entry is reported; the random choice
            // happens only in craft.
            return weightedResults.get().get(0).stack().copy();
        }

        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.MIX_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.MIX_RECIPE_TYPE.get();
    }

    /**
     * Counts must match exactly. Each ingredient then claims the first unused stack it accepts, so
     * no stack is counted twice. Example: ingredients [A, B] against items [B, A]: A skips index 0
     * and claims index 1, B claims index 0, result true.
     */
    public boolean matchesUnordered(List<ItemStack> items) {
        if (items.size() != ingredients.size()) {
            return false;
        }
        boolean[] used = new boolean[items.size()];
        for (Ingredient ing : ingredients) {
            boolean found = false;
            for (int j = 0; j < items.size(); j++) {
                if (used[j]) continue;
                if (ing.test(items.get(j))) {
                    used[j] = true;
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public ItemStack craft(List<ItemStack> inputItems, Level level) {
        if (singleResult.isPresent()) {
            return singleResult.get().copy();
        }

        if (weightedResults.isPresent()) {
            List<WeightedOutput> outputs = weightedResults.get();
            int total = outputs.stream().mapToInt(WeightedOutput::weight).sum();
            // Uses the level's random source when a level is given, otherwise a fresh one.
            RandomSource rng = level != null ? level.random : RandomSource.create();
            // Example: weights 1 and 3 give total 4; roll 0 selects the first output, and rolls 1
            // to 3 select the second.
            int roll = rng.nextInt(total);
            int cumulative = 0;
            for (WeightedOutput out : outputs) {
                cumulative += out.weight();
                if (roll < cumulative) {
                    return out.stack().copy();
                }
            }
            // Reached only if no cumulative bound exceeds the roll; the last output is returned.
            return outputs.get(outputs.size() - 1).stack().copy();
        }

        return ItemStack.EMPTY;
    }

    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    public Optional<ItemStack> getSingleResult() {
        return singleResult;
    }

    public Optional<List<WeightedOutput>> getWeightedResults() {
        return weightedResults;
    }

    /**
     * True whenever a weighted list is present, even though a single result would take precedence.
     */
    public boolean isWeighted() {
        return weightedResults.isPresent();
    }
}
