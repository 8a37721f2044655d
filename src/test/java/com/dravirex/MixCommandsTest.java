/*
 * Drives the mix commands as text on the shared test server and checks the reply lines,
 * inventories, the saved files and the client recipe cache. Items are given with hold and counted
 * with count, and run sends as the default player while runAs sends as BOB. The tests cover
 * datapack and weighted mixing, failures that take nothing, listing and help, creating and
 * reloading personal recipes, brewing, and sharing, unsharing and removing.
 */
package com.dravirex;

import static com.dravirex.TestHost.BOB;
import static com.dravirex.TestHost.count;
import static com.dravirex.TestHost.dev;
import static com.dravirex.TestHost.hold;
import static com.dravirex.TestHost.run;
import static com.dravirex.TestHost.runAs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravirex.client.PlayerRecipeClientCache;
import com.dravirex.item.ModItems;
import com.dravirex.recipe.PlayerRecipeStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.Items;

/** Jobs 3 to 10, through commands sent as the program sends them. */
class MixCommandsTest {

    /**
     * The sword command is sent once with a leading "/" below, to show that the slash is accepted.
     */
    private static final String SWORD = "mix minecraft:beef minecraft:porkchop minecraft:stick";

    @Test
    void mixCraftsTheDatapackRecipeAndRollsWeightedOnes() {
        // Two beef are held, but only one is used, so one stays.
        hold(dev(), Items.STICK, Items.BEEF, Items.PORKCHOP, Items.BEEF);
        assertEquals(List.of("Mixed 1 x Meat Sword"), run("/" + SWORD));
        assertEquals(1, count(dev(), ModItems.MEAT_SWORD.get()));
        assertEquals(1, count(dev(), Items.BEEF));
        assertEquals(0, count(dev(), Items.STICK) + count(dev(), Items.PORKCHOP));

        hold(dev(), Items.CARROT, Items.APPLE);
        run("mix minecraft:apple minecraft:carrot");
        // Bread has weight 0 and 2 Diamonds have weight 1, so the roll can only give diamonds.
        assertEquals(2, count(dev(), Items.DIAMOND));
    }

    @Test
    void mixFailuresLeaveTheInventoryAlone() {
        // Each failure below must leave these three items untouched, which the last assertion sums
        // up.
        hold(dev(), Items.STICK, Items.BEEF, Items.PORKCHOP);
        assertEquals(List.of("Unknown item: minecraft:nope"), run("mix minecraft:beef minecraft:nope"));
        // Only one stick is held, but two are named.
        assertEquals(List.of("You need 2 x minecraft:stick in your inventory"), run("mix minecraft:stick minecraft:stick"));
        assertEquals(List.of("Give 2 to 9 item ids, not 1"), run("mix minecraft:stick"));
        // Both items are known and held, but no recipe uses them.
        assertEquals(List.of("No mix recipe matches minecraft:stick minecraft:beef"), run("mix minecraft:stick minecraft:beef"));
        assertEquals(3, count(dev(), Items.STICK) + count(dev(), Items.BEEF) + count(dev(), Items.PORKCHOP));
    }

    @Test
    void listAndHelp() {
        List<String> list = run("mixlist");
        assertTrue(list.contains("  command_alchemy:meat_sword: minecraft:beef + minecraft:porkchop + minecraft:stick -> 1 x Meat Sword"), list.toString());
        assertTrue(list.contains("  command_alchemy:lucky: minecraft:apple + minecraft:carrot -> 1 x Bread (weight 0), 2 x Diamond (weight 1)"), list.toString());
        List<String> help = run("mixhelp");
        // This matches the number of lines in HELP.
        assertEquals(11, help.size());
        assertTrue(help.get(0).startsWith("/mix <item ids>"));
    }

    @Test
    void createSavesSyncsMixesAndComesBackAfterARestart() throws Exception {
        assertEquals(List.of("Saved recipe apples: minecraft:apple + minecraft:apple -> minecraft:bread"),
                run("mixcreate apples minecraft:bread minecraft:apple minecraft:apple"));
        // The name clash ignores case, and the reply echoes the new name as typed.
        assertEquals(List.of("You already have a recipe named APPLES"), run("mixcreate APPLES minecraft:bread minecraft:apple minecraft:stick"));
        assertEquals(List.of("Unknown item: minecraft:nope"), run("mixcreate other minecraft:nope minecraft:apple minecraft:apple"));
        // The create sync reached the client cache, with the recipe marked as owned.
        assertTrue(PlayerRecipeClientCache.get().stream().anyMatch(e -> e.id().equals("apples") && e.owned()));
        assertTrue(runAs(BOB, "mixcreate bobs minecraft:bread minecraft:apple minecraft:apple").get(0).startsWith("Unknown or incomplete command"));

        hold(dev(), Items.APPLE, Items.APPLE);
        // No datapack recipe takes two apples, so the personal recipe gives the bread.
        run("mix minecraft:apple minecraft:apple");
        assertEquals(1, count(dev(), Items.BREAD));

        // Personal recipes are saved as one JSON file per owner under the world folder.
        Path path = TestHost.SERVER.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT)
                .resolve("command_alchemy/players/" + dev().getUUID() + ".json");
        String file = Files.readString(path);
        assertTrue(file.contains("\"id\":\"apples\""), file);
        // An entry that can't be read is skipped alone; the owner's other recipes still load.
        Files.writeString(path, file.replace("\"recipes\":[", "\"recipes\":[{\"id\":\"broken\"},"));
        PlayerRecipeStore.init(TestHost.SERVER);
        assertTrue(PlayerRecipeStore.get().findOwned(dev().getUUID(), "apples").isPresent());
    }

    @Test
    void brewTakesTheIngredientsForTrustedPlayersOnly() {
        hold(dev(), Items.STICK, Items.CARROT);
        int saved = PlayerRecipeStore.get().accessibleTo(dev().getUUID()).size();
        assertEquals(List.of("Mixed 1 x Diamond"), run("mixbrew minecraft:diamond minecraft:stick minecraft:carrot"));
        assertEquals(List.of(1, 0, 0), List.of(count(dev(), Items.DIAMOND), count(dev(), Items.STICK), count(dev(), Items.CARROT)));
        // Brewing leaves the number of accessible personal recipes unchanged.
        assertEquals(saved, PlayerRecipeStore.get().accessibleTo(dev().getUUID()).size());
        hold(BOB, Items.STICK, Items.CARROT);
        assertTrue(runAs(BOB, "mixbrew minecraft:diamond minecraft:stick minecraft:carrot").get(0).startsWith("Unknown or incomplete command"));
        assertEquals(0, count(BOB, Items.DIAMOND));
    }

    @Test
    void shareUnshareAndRemove() {
        run("mixcreate pork minecraft:diamond minecraft:porkchop minecraft:porkchop");
        assertEquals(List.of("No player named Zed is online"), run("mixshare pork Zed"));
        assertEquals(List.of("You have no recipe named nothing"), run("mixshare nothing Bob"));
        // The lowercase name finds Bob, and the reply uses his stored name.
        assertEquals(List.of("Shared pork with Bob"), run("mixshare pork bob"));
        assertEquals(List.of("pork is already shared with Bob"), run("mixshare pork Bob"));
        hold(BOB, Items.PORKCHOP, Items.PORKCHOP);
        // While the recipe is shared, Bob can mix with it.
        assertEquals(List.of("Mixed 1 x Diamond"), runAs(BOB, "mix minecraft:porkchop minecraft:porkchop"));

        assertEquals(List.of("Stopped sharing pork with Bob"), run("mixunshare pork Bob"));
        hold(BOB, Items.PORKCHOP, Items.PORKCHOP);
        // After unsharing, the same items match nothing for Bob.
        assertTrue(runAs(BOB, "mix minecraft:porkchop minecraft:porkchop").get(0).startsWith("No mix recipe matches"));

        assertTrue(PlayerRecipeClientCache.get().stream().anyMatch(e -> e.id().equals("pork")));
        assertEquals(List.of("Removed recipe pork"), run("mixremove pork"));
        assertEquals(List.of("You have no recipe named pork"), run("mixremove pork"));
        // Removing the recipe also cleared it from the client cache through the sync.
        assertTrue(PlayerRecipeClientCache.get().stream().noneMatch(e -> e.id().equals("pork")));
    }
}
