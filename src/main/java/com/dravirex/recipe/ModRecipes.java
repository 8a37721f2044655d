/*
 * Declares deferred registers for recipe types and serializers under command_alchemy. Each holds
 * one entry named mix_recipe, and MixRecipe's getType and getSerializer resolve those entries
 * through their holders. register must be given the mod event bus before the holders can be
 * resolved.
 */
package com.dravirex.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "command_alchemy");

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "command_alchemy");

    /**
     * An anonymous RecipeType whose only override, toString, returns its full id.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<MixRecipe>> MIX_RECIPE_TYPE =
            RECIPE_TYPES.register("mix_recipe", () -> new RecipeType<MixRecipe>() {
                @Override
                public String toString() {
                    return "command_alchemy:mix_recipe";
                }
            });

    public static final DeferredHolder<RecipeSerializer<?>, MixRecipeSerializer> MIX_RECIPE_SERIALIZER =
            RECIPE_SERIALIZERS.register("mix_recipe", MixRecipeSerializer::new);

    /**
     * Both registers need the bus; omitting either leaves its holder unresolved.
     */
    public static void register(IEventBus modEventBus) {
        RECIPE_TYPES.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
    }

    private ModRecipes() {
    }
}
