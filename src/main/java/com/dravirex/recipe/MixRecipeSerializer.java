/*
 * Converts MixRecipe to data and back in two ways. CODEC handles recipe definitions with a
 * required ingredients list and optional result and results fields. STREAM_CODEC sends recipes
 * over the network: the ingredient count and each ingredient, then a presence flag and the single
 * result, then a presence flag, a count and each weighted output. decode reads them back in the
 * same order, and both codecs rebuild the recipe through the MixRecipe constructor.
 */
package com.dravirex.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class MixRecipeSerializer implements RecipeSerializer<MixRecipe> {

    /**
     * Field order in group must match the constructor's parameters: ingredients, result, results.
     * An absent result or results field becomes Optional.empty.
     */
    public static final MapCodec<MixRecipe> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    Ingredient.CODEC.listOf().fieldOf("ingredients")
                            .forGetter(MixRecipe::getIngredients),
                    ItemStack.CODEC.optionalFieldOf("result")
                            .forGetter(MixRecipe::getSingleResult),
                    WeightedOutput.CODEC.listOf().optionalFieldOf("results")
                            .forGetter(MixRecipe::getWeightedResults)
            ).apply(instance, MixRecipe::new)
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, MixRecipe> STREAM_CODEC =
            new StreamCodec<RegistryFriendlyByteBuf, MixRecipe>() {
                @Override
                public MixRecipe decode(RegistryFriendlyByteBuf buf) {
                    int ingCount = buf.readVarInt();
                    List<Ingredient> ingredients = new ArrayList<>(ingCount);
                    for (int i = 0; i < ingCount; i++) {
                        ingredients.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                    }

                    // A leading boolean says whether a single result stack follows.
                    Optional<ItemStack> single = buf.readBoolean()
                            ? Optional.of(ItemStack.STREAM_CODEC.decode(buf))
                            : Optional.empty();

                    Optional<List<WeightedOutput>> weighted;
                    // Example: true, then 2, then two WeightedOutput entries decode to a two-item
                    // list; false leaves weighted empty.
                    if (buf.readBoolean()) {
                        int count = buf.readVarInt();
                        List<WeightedOutput> list = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            list.add(WeightedOutput.STREAM_CODEC.decode(buf));
                        }
                        weighted = Optional.of(list);
                    } else {
                        weighted = Optional.empty();
                    }

                    return new MixRecipe(ingredients, single, weighted);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, MixRecipe recipe) {
                    List<Ingredient> ings = recipe.getIngredients();
                    buf.writeVarInt(ings.size());
                    for (Ingredient ing : ings) {
                        Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
                    }

                    Optional<ItemStack> single = recipe.getSingleResult();
                    // The presence flag comes first so decode knows whether to read a stack.
                    buf.writeBoolean(single.isPresent());
                    single.ifPresent(s -> ItemStack.STREAM_CODEC.encode(buf, s));

                    Optional<List<WeightedOutput>> weighted = recipe.getWeightedResults();
                    // A present but empty list still writes true and a count of 0, so it decodes
                    // as present.
                    buf.writeBoolean(weighted.isPresent());
                    if (weighted.isPresent()) {
                        List<WeightedOutput> list = weighted.get();
                        buf.writeVarInt(list.size());
                        for (WeightedOutput out : list) {
                            WeightedOutput.STREAM_CODEC.encode(buf, out);
                        }
                    }
                }
            };

    @Override
    public MapCodec<MixRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, MixRecipe> streamCodec() {
        return STREAM_CODEC;
    }
}
