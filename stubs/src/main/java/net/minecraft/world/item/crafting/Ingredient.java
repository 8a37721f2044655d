// Stand-in for Minecraft's Ingredient: a set of accepted items (item tags are not loaded).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = json -> {
        List<ItemStack> stacks = new ArrayList<>();
        for (JsonElement value : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            // Only item entries are read; a tag entry, which the game's Ingredient accepts, throws
            // here.
            if (!value.getAsJsonObject().has("item")) throw new IllegalStateException("Not an item ingredient: " + value);
            ResourceLocation id = ResourceLocation.parse(value.getAsJsonObject().get("item").getAsString());
            if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalStateException("Unknown item: " + id);
            stacks.add(new ItemStack(BuiltInRegistries.ITEM.get(id)));
        }
        return of(stacks.toArray(ItemStack[]::new));
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                buf.writeVarInt(ingredient.items.length);
                for (ItemStack stack : ingredient.items) ItemStack.STREAM_CODEC.encode(buf, stack);
            },
            buf -> {
                ItemStack[] items = new ItemStack[buf.readVarInt()];
                for (int i = 0; i < items.length; i++) items[i] = ItemStack.STREAM_CODEC.decode(buf);
                return new Ingredient(items);
            });

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(stacks.clone());
    }

    public ItemStack[] getItems() {
        return items;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        // With no items nothing matches, whereas the game's Ingredient matches an empty stack in
        // that case.
        for (ItemStack item : items) {
            if (item.is(stack.getItem())) return true;
        }
        return false;
    }
}
