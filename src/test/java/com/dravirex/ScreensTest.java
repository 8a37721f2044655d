/*
 * Drives the recipe browser and create-mix screens the way a player does, through the client
 * Minecraft instance. Each check renders the current screen into a fresh GuiGraphics, finds a
 * drawn text, and clicks at an offset from where that text was drawn. Both tests share the host
 * and the Dev player that TestHost starts once. Each flow therefore resets the inventory with
 * hold, and the first test removes the seven recipes it created. Assertions read inventory counts,
 * the recipe store, or which screen MC.screen holds after a click.
 */
package com.dravirex;

import static com.dravirex.TestHost.count;
import static com.dravirex.TestHost.dev;
import static com.dravirex.TestHost.hold;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravirex.gui.CreateMixScreen;
import com.dravirex.gui.RecipeBrowserScreen;
import com.dravirex.item.ModItems;
import com.dravirex.recipe.PlayerRecipeStore;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Jobs 15 and 16, driven as a player drives the screens: the right-click, clicks at drawn places, and reading what is drawn. */
class ScreensTest {

    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * A new GuiGraphics per call means the returned list holds only what this one render drew, at
     * the given mouse position.
     */
    private static List<Drawn> render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        MC.screen.render(graphics, mouseX, mouseY, 0f);
        return graphics.drawn;
    }

    /** The last place the text is drawn, so a button's label wins over a status line (widgets draw last). */
    private static Drawn find(List<Drawn> drawn, String text) {
        // Keeping the last match lets a later draw at the same text win; the failure message lists
        // everything drawn to help locate the text.
        return drawn.stream().filter(d -> d.text().equals(text)).reduce((first, last) -> last)
                .orElseThrow(() -> new AssertionError(text + " is not drawn in " + drawn));
    }

    /**
     * Coordinates are offsets from where the found text was drawn, so clicks follow the layout
     * rather than fixed screen positions.
     */
    private static void click(Drawn at, int dx, int dy, int button) {
        MC.screen.mouseClicked(at.x() + dx, at.y() + dy, button);
    }

    @Test
    void rawChickenOpensTheBrowserThatSearchesHelpsShowsWeightsAndCrafts() throws Exception {
        // A '+' in a recipe id is no path character, and the browser still opens.
        for (int i = 0; i < 7; i++) TestHost.run("mixcreate page+" + i + " minecraft:apple minecraft:bread minecraft:bread");
        // hold empties the inventory first, so the chicken lands in slot 0, and selecting slot 0
        // makes it the main-hand item for the event below.
        hold(dev(), Items.CHICKEN, Items.BEEF, Items.PORKCHOP, Items.STICK);
        dev().getInventory().selected = 0;
        // The right-click event is posted straight on the NeoForge bus, as a right-click on the
        // held item would post it.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(MC.player, InteractionHand.MAIN_HAND));
        Screen browser = assertInstanceOf(RecipeBrowserScreen.class, MC.screen);
        // Seven extra recipes push the list past one page, which the scroll to page 2 later relies
        // on.
        assertTrue(render(0, 0).stream().anyMatch(d -> d.text().startsWith("Page 1 / ")));

        // The first click on "?" shows the help text, and the second click on it closes the help
        // again.
        click(find(render(0, 0), "?"), 1, 1, 0);
        find(render(0, 0), "Raw Chicken (right-click)");
        click(find(render(0, 0), "?"), 1, 1, 0);

        // The search box is the first EditBox among the screen's children.
        EditBox search = (EditBox) browser.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        // "carrot" leaves only the datapack recipe made of apple and carrot, so exactly one recipe
        // is counted.
        search.setValue("carrot");
        Drawn lucky = find(render(0, 0), "[Bread]");
        find(render(0, 0), "1 recipe");
        List<Drawn> hovered = render(lucky.x(), lucky.y() + 1);
        find(hovered, "Possible results:");
        // Diamond has weight 1 out of a total of 1, so it shows 100.0%.
        find(hovered, "  [Diamond] §7(100.0%)");

        search.setValue("meat");
        click(find(render(0, 0), "[Meat Sword]"), 0, 1, 0);
        assertEquals(1, count(dev(), ModItems.MEAT_SWORD.get()));
        // The meat sword is crafted once, and beef, porkchop and stick are all consumed, leaving
        // none of the three.
        assertEquals(0, count(dev(), Items.BEEF) + count(dev(), Items.PORKCHOP) + count(dev(), Items.STICK));

        // Create Mix and back runs init again; the new box keeps the search that filters the list.
        click(find(render(0, 0), "+ Create Mix"), 1, 1, 0);
        // "← Back" returns to the browser, whose init runs again.
        click(find(render(0, 0), "← Back"), 1, 1, 0);
        find(render(0, 0), "meat");
        find(render(0, 0), "1 recipe");

        // The box is looked up again because the earlier reference belongs to the previous init.
        search = (EditBox) browser.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        search.setValue("");
        // Clearing the filter restores all recipes, and one scroll step with a delta of -1 moves
        // to the next page.
        browser.mouseScrolled(0, 0, 0, -1);
        assertTrue(render(0, 0).stream().anyMatch(d -> d.text().startsWith("Page 2 / ")));

        // Removing recipes under the second page brings it back to the last one.
        Thread.sleep(2);
        // Removing the seven recipes shrinks the list to one page, so the page shown is clamped
        // from 2 back to 1.
        for (int i = 0; i < 7; i++) TestHost.run("mixremove page+" + i);
        // The message prints what was drawn when the page text does not match.
        assertTrue(render(0, 0).stream().anyMatch(d -> d.text().equals("Page 1 / 1")), render(0, 0).toString());
    }

    @Test
    void createMixSavesAndBrewsThenBrewsTheSyncedRecipe() {
        TestHost.SERVER.getClass();
        // Afterwards the inventory holds one diamond and four iron ingots.
        hold(dev(), Items.IRON_INGOT, Items.DIAMOND, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT);
        MC.setScreen(new RecipeBrowserScreen());
        click(find(render(0, 0), "+ Create Mix"), 1, 1, 0);
        assertInstanceOf(CreateMixScreen.class, MC.screen);

        MC.screen.keyPressed(GLFW.GLFW_KEY_1, 0, 0);
        Drawn grid = find(render(0, 0), "Ingredients");
        // The grid clicks are offsets from the drawn "Ingredients" label.
        click(grid, 11, 23, 0);
        click(grid, 37, 23, 0);
        MC.screen.keyPressed(GLFW.GLFW_KEY_2, 0, 0);
        Drawn result = find(render(0, 0), "Result");
        click(result, 101, 28, 0);
        click(find(render(0, 0), "✦ Save & Brew"), 1, 1, 0);
        assertTrue(PlayerRecipeStore.get().accessibleTo(dev().getUUID()).stream()
                .anyMatch(r -> r.id().startsWith("gui_") && r.result().getPath().equals("diamond")));
        // Brewing used two of the four iron ingots and added one diamond to the one already held,
        // so both counts are 2.
        assertEquals(List.of(2, 2), List.of(count(dev(), Items.DIAMOND), count(dev(), Items.IRON_INGOT)));

        // Without the override the grid matches the recipe that the sync brought to the client.
        click(result, 101, 28, 1);
        find(render(0, 0), "✦ Brew: [Diamond]");
        click(find(render(0, 0), "✦ Brew"), 1, 1, 0);
        // Brewing the synced recipe uses the last two iron ingots, leaving 0, and brings the
        // diamonds from 2 to 3.
        assertEquals(List.of(3, 0), List.of(count(dev(), Items.DIAMOND), count(dev(), Items.IRON_INGOT)));

        click(find(render(0, 0), "← Back"), 1, 1, 0);
        assertInstanceOf(RecipeBrowserScreen.class, MC.screen);
        find(render(0, 0), "◉");
    }
}
