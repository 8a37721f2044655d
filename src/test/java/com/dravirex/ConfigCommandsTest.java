/*
 * Tests the admin, config, reload, alias, macro and shortcut commands on the shared test server,
 * with TestHost helpers that run a command as the default player or as BOB and return the reply
 * lines. The first test edits the permission lists through commands and checks the config file and
 * what Bob may then do. The second writes entries straight into the config file and checks that
 * they only work after mixreload.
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

import com.dravirex.item.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.Items;

/** Jobs 11 to 14: the permission lists, the config listing, reload, aliases, macros and shortcuts. */
class ConfigCommandsTest {

    /**
     * This is the file the config commands read and write. The second test restores its original
     * text at the end.
     */
    private static final Path CONFIG = TestHost.GAME_DIR.resolve("config/command_alchemy.toml");

    @Test
    void adminEditsTheListsInTheFileAndTrustLetsBobBrew() throws Exception {
        // Bob is not an admin yet, so each admin root is hidden from him.
        for (String command : List.of("mixadmin trust Dev", "mixconfig list", "mixreload")) {
            assertTrue(runAs(BOB, command).get(0).startsWith("Unknown or incomplete command"), command);
        }
        assertEquals(List.of("Added Bob to trusted players"), run("mixadmin trust Bob"));
        // The lowercase name counts as already present, so list matching ignores case while the
        // reply echoes the name as typed.
        assertEquals(List.of("bob is already in trusted players"), run("mixadmin trust bob"));
        // The edit is in the file as soon as the command returns.
        assertTrue(Files.readString(CONFIG).contains("trusted = [\"Bob\"]"), Files.readString(CONFIG));
        assertTrue(run("mixconfig list").contains("Trusted: [Bob]"));
        hold(BOB, Items.STICK, Items.CARROT);
        assertEquals(List.of("Mixed 1 x Apple"), runAs(BOB, "mixbrew minecraft:apple minecraft:stick minecraft:carrot"));
        // Trust lets Bob brew but does not make him an admin.
        assertTrue(runAs(BOB, "mixadmin untrust Bob").get(0).startsWith("Unknown or incomplete command"));

        assertEquals(List.of("Added Bob to admins"), run("mixadmin admin Bob"));
        // Once he is an admin, Bob can edit the lists himself, including removing his own admin
        // entry.
        assertEquals(List.of("Removed Bob from trusted players"), runAs(BOB, "mixadmin untrust Bob"));
        assertEquals(List.of("Removed Bob from admins"), runAs(BOB, "mixadmin unadmin Bob"));
        // A second removal reports that the name is not in the list.
        assertEquals(List.of("Bob is not in admins"), run("mixadmin unadmin Bob"));
        assertTrue(run("mixconfig list").containsAll(List.of("Trusted: []", "Admins: []")));
    }

    @Test
    void entriesEditedInTheFileWorkAfterReload() throws Exception {
        String toml = Files.readString(CONFIG);
        // Each replaceFirst fills the next empty list, in the file's order of aliases, macros and
        // shortcuts. The last list holds one real recipe and one id that names nothing.
        Files.writeString(CONFIG, toml
                .replaceFirst("list = \\[]", "list = [\"alch=mix\"]")
                .replaceFirst("list = \\[]", "list = [\"welcome=say Hello!|give @s minecraft:bread\"]")
                .replaceFirst("list = \\[]", "list = [\"forge_meatsword=command_alchemy:meat_sword\", \"nothing=command_alchemy:none\"]"));
        // Until the reload runs, the file edits register nothing.
        assertTrue(run("welcome").get(0).startsWith("Unknown or incomplete command"));
        // The shortcut count includes the entry whose recipe does not exist.
        assertEquals(List.of("Reloaded 1 aliases, 1 macros and 2 shortcuts"), run("mixreload"));

        // The macro's entries are split at "|" and run in order as the same player.
        assertEquals(List.of("[Dev] Hello!", "Gave 1 [Bread] to Dev"), run("welcome"));
        hold(dev(), Items.STICK, Items.CARROT, Items.APPLE, Items.BEEF, Items.PORKCHOP);
        // The alias appends the rest of the line and runs "mix minecraft:carrot minecraft:apple",
        // which matches the lucky recipe.
        assertEquals(List.of("Mixed 2 x Diamond"), run("alch minecraft:carrot minecraft:apple"));
        // The shortcut picks the held beef, porkchop and stick.
        assertEquals(List.of("Mixed 1 x Meat Sword"), run("forge_meatsword"));
        assertEquals(1, count(dev(), ModItems.MEAT_SWORD.get()));
        assertEquals(List.of("Unknown mix recipe: command_alchemy:none"), run("nothing"));
        // With the beef used up, the shortcut falls back to the first listed item, and the
        // inventory check reports it.
        assertEquals(List.of("You need 1 x minecraft:beef in your inventory"), run("forge_meatsword"));
        Files.writeString(CONFIG, toml);
    }
}
