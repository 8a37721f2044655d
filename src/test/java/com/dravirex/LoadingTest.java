/*
 * Checks what the mod has in place once the test server has loaded: a Meat Sword item that stacks
 * to 1 and appears only in the combat tab, a config file with its four sections, and the datapack
 * sword recipe with three ingredients and the sword as its single result. It also checks that the
 * login sync updated the client-side recipe cache.
 */
package com.dravirex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravirex.client.PlayerRecipeClientCache;
import com.dravirex.recipe.MixRecipe;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/** Job 1 and 2: what loading the mod registers, writes and loads. */
class LoadingTest {

    @Test
    void loadingRegistersTheSwordTabConfigRecipeAndSync() throws Exception {
        MinecraftServer server = TestHost.SERVER;
        ResourceLocation id = ResourceLocation.parse("command_alchemy:meat_sword");
        assertTrue(BuiltInRegistries.ITEM.containsKey(id));
        ItemStack sword = new ItemStack(BuiltInRegistries.ITEM.get(id));
        assertEquals("Meat Sword", sword.getHoverName().getString());
        assertEquals(1, sword.getMaxStackSize());
        // Every creative tab is checked: the sword must appear in the combat tab and in no other.
        for (ResourceLocation tab : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab contents = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab);
            boolean has = contents.getDisplayItems().stream().anyMatch(s -> s.is(sword.getItem()));
            assertEquals(tab.equals(CreativeModeTabs.COMBAT.location()), has, tab.toString());
        }

        String toml = Files.readString(TestHost.GAME_DIR.resolve("config/command_alchemy.toml"));
        for (String section : new String[] {"[aliases]", "[macros]", "[shortcuts]", "[permissions]"}) {
            assertTrue(toml.contains(section), section);
        }

        // The same id names both the item and its recipe.
        MixRecipe recipe = (MixRecipe) server.getRecipeManager().byKey(id).orElseThrow().value();
        assertEquals(3, recipe.getIngredients().size());
        assertEquals(sword.getItem(), recipe.getSingleResult().orElseThrow().getItem());
        // The login sync reached the client through the registered payload handler.
        assertTrue(PlayerRecipeClientCache.lastUpdateMs() > 0);
    }
}
