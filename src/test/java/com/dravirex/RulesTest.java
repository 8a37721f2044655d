/*
 * Checks the recipe and config rules directly against a running host, with no screens involved.
 * The static block makes TestHost start first. Two helpers turn items into stacks, or into a
 * MixRecipe with one ingredient per item. The tests then call matching, crafting, both recipe
 * codecs, the sync payload codec and the config getters. The config test writes shared static
 * lists and clears them at its end, so later tests that read aliases or macros see empty lists.
 */
package com.dravirex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravirex.config.DraviRexConfig;
import com.dravirex.network.PlayerRecipesSyncPayload;
import com.dravirex.recipe.MixRecipe;
import com.dravirex.recipe.MixRecipeSerializer;
import com.dravirex.recipe.PlayerOwnedRecipe;
import com.dravirex.recipe.WeightedOutput;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/** The rules under the jobs: matching, the weighted roll, the codecs and the config parsing. */
class RulesTest {

    static {
        // Reading SERVER runs TestHost's static initializer, which starts the host once per JVM
        // before any test here builds items, ingredients or recipes.
        TestHost.SERVER.getClass();
    }

    /**
     * Makes one stack of count 1 per item, in the order given, so a repeated item gives repeated
     * stacks.
     */
    private static List<ItemStack> stacks(Item... items) {
        return List.of(items).stream().map(ItemStack::new).toList();
    }

    /**
     * Repeated items give repeated ingredients, which is how a recipe asks for two of the same
     * item; the single and weighted results are passed through as given.
     */
    private static MixRecipe recipe(Optional<ItemStack> single, Optional<List<WeightedOutput>> weighted, Item... items) {
        return new MixRecipe(List.of(items).stream().map(i -> Ingredient.of(new ItemStack(i))).toList(), single, weighted);
    }

    @Test
    void mixRecipeMatchesUnorderedWithExactCountsAndDuplicates() {
        MixRecipe sticks = recipe(Optional.of(new ItemStack(Items.BREAD)), Optional.empty(), Items.STICK, Items.STICK, Items.BEEF);
        // The same multiset in another order matches, while the three failing cases below each
        // change the multiset. One lacks a stick. One swaps a stick for a second beef, so
        // per-ingredient counts must be exact. One adds a fourth stack, so the sizes must be
        // equal.
        assertTrue(sticks.matchesUnordered(stacks(Items.BEEF, Items.STICK, Items.STICK)));
        assertFalse(sticks.matchesUnordered(stacks(Items.BEEF, Items.STICK)));
        assertFalse(sticks.matchesUnordered(stacks(Items.BEEF, Items.STICK, Items.BEEF)));
        assertFalse(sticks.matchesUnordered(stacks(Items.BEEF, Items.STICK, Items.STICK, Items.STICK)));
    }

    @Test
    void weightedRollFollowsWeightsAndSingleResultWins() {
        // Bread has weight 0 and diamond weight 1, so diamond holds the whole total of 1 and is
        // the only possible roll; twenty tries guard against a lucky pass.
        List<WeightedOutput> outs = List.of(new WeightedOutput(0, new ItemStack(Items.BREAD)), new WeightedOutput(1, new ItemStack(Items.DIAMOND)));
        for (int i = 0; i < 20; i++) {
            assertEquals(Items.DIAMOND, recipe(Optional.empty(), Optional.of(outs), Items.STICK).craft(stacks(Items.STICK), null).getItem());
        }
        // When both a single result and a weighted list are present, the single result is returned
        // and the weights are not used.
        assertEquals(Items.APPLE, recipe(Optional.of(new ItemStack(Items.APPLE)), Optional.of(outs), Items.STICK).craft(stacks(Items.STICK), null).getItem());
    }

    @Test
    void serializerDecodesResultAndResultsAndRoundTripsOnTheWire() {
        // A "result" object decodes to the single result with its count of 3, and the weighted
        // list stays empty.
        MixRecipe single = MixRecipeSerializer.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"ingredients\": [{\"item\": \"minecraft:beef\"}, {\"item\": \"minecraft:stick\"}], \"result\": {\"id\": \"minecraft:bread\", \"count\": 3}}"))
                .getOrThrow();
        assertEquals("3 minecraft:bread", single.getSingleResult().orElseThrow().toString());
        assertFalse(single.isWeighted());
        // A "results" array decodes to the weighted list; the apple stack gives no count, and the
        // wire check below shows it comes back as 1.
        MixRecipe weighted = MixRecipeSerializer.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"ingredients\": [{\"item\": \"minecraft:beef\"}], \"results\": [{\"weight\": 3, \"stack\": {\"id\": \"minecraft:apple\"}}]}"))
                .getOrThrow();
        assertEquals(3, weighted.getWeightedResults().orElseThrow().get(0).weight());
        // Each recipe has exactly one of the two optionals set, so isWeighted and the getters
        // agree.
        assertTrue(single.getWeightedResults().isEmpty() && weighted.getSingleResult().isEmpty());

        // Two recipes are written to one buffer and read back in the same order, so each decode
        // must consume exactly the bytes of its own encode.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        MixRecipeSerializer.STREAM_CODEC.encode(buf, weighted);
        MixRecipeSerializer.STREAM_CODEC.encode(buf, single);
        MixRecipe weightedBack = MixRecipeSerializer.STREAM_CODEC.decode(buf);
        MixRecipe singleBack = MixRecipeSerializer.STREAM_CODEC.decode(buf);
        assertEquals("1 minecraft:apple", weightedBack.getWeightedResults().orElseThrow().get(0).stack().toString());
        assertEquals(3, weightedBack.getWeightedResults().orElseThrow().get(0).weight());
        assertEquals("3 minecraft:bread", singleBack.getSingleResult().orElseThrow().toString());
        // The ingredients survive the wire too: the decoded recipe still matches beef and stick
        // given in reversed order.
        assertTrue(singleBack.matchesUnordered(stacks(Items.STICK, Items.BEEF)));
    }

    @Test
    void syncPayloadRoundTrips() {
        // The second entry has an empty ingredient list and the opposite flag, so both list
        // lengths and both boolean values cross the wire.
        PlayerRecipesSyncPayload payload = new PlayerRecipesSyncPayload(List.of(
                new PlayerRecipesSyncPayload.Entry("a", List.of(ResourceLocation.parse("minecraft:stick")), ResourceLocation.parse("minecraft:apple"), 300, true),
                new PlayerRecipesSyncPayload.Entry("b", List.of(), ResourceLocation.parse("command_alchemy:meat_sword"), 1, false)));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        PlayerRecipesSyncPayload.STREAM_CODEC.encode(buf, payload);
        // Passes only if the decoded payload is equal, by equals, to the one that was encoded.
        assertEquals(payload, PlayerRecipesSyncPayload.STREAM_CODEC.decode(buf));
    }

    @Test
    void playerOwnedRecipeMatchesIdsIgnoringOrderAndCount() {
        ResourceLocation stick = BuiltInRegistries.ITEM.getKey(Items.STICK);
        // Stick is listed twice, so two stick stacks are needed, whatever their sizes.
        PlayerOwnedRecipe r = new PlayerOwnedRecipe("r", UUID.randomUUID(), Set.of(), List.of(stick, stick, BuiltInRegistries.ITEM.getKey(Items.BEEF)),
                BuiltInRegistries.ITEM.getKey(Items.DIAMOND), 2);
        // A stack of 5 sticks counts as one stick occurrence, because ids are compared and counts
        // are ignored.
        assertTrue(r.matches(List.of(new ItemStack(Items.STICK, 5), new ItemStack(Items.BEEF), new ItemStack(Items.STICK))));
        // Three stacks fail when the ids form another multiset, here one stick and two beef.
        assertFalse(r.matches(stacks(Items.STICK, Items.BEEF, Items.BEEF)));
        assertFalse(r.matches(stacks(Items.STICK, Items.BEEF)));
        // The result count of 2 given to the constructor becomes the crafted stack's count.
        assertEquals("2 minecraft:diamond", r.craft().toString());
    }

    @Test
    void configParsingSplitsOnTheFirstEqualsAndDropsEmptyPieces() {
        // "a=b=c" splits at its first '=' into a and "b=c". "=x" is dropped for its empty key,
        // "noequals" is dropped for lacking '=', and " k = v " is trimmed to k and v.
        DraviRexConfig.ALIASES.set(List.of("a=b=c", "=x", "noequals", " k = v "));
        // The macro body splits on '|' with empty pieces dropped, so "say a||say b|" gives two
        // commands. "n=" keeps the key n with an empty list.
        DraviRexConfig.MACROS.set(List.of("m=say a||say b|", "n="));
        assertEquals(Map.of("a", "b=c", "k", "v"), DraviRexConfig.getAliasMap());
        assertEquals(Map.of("m", List.of("say a", "say b"), "n", List.of()), DraviRexConfig.getMacroMap());
        // ALIASES and MACROS are static and shared across tests, so they are reset to empty lists
        // here.
        DraviRexConfig.ALIASES.set(List.of());
        DraviRexConfig.MACROS.set(List.of());
    }
}
