package com.dravirex.gui;

import com.dravirex.client.PlayerRecipeClientCache;
import com.dravirex.network.PlayerRecipesSyncPayload;
import com.dravirex.recipe.MixRecipe;
import com.dravirex.recipe.ModRecipes;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.lwjgl.glfw.GLFW;

/**
 * Full mix-creation GUI. Three regions:
 *
 *   - 3x3 ingredient grid (top-left)
 *   - Result preview slot (top-right) — shows the matched recipe's output; editable for overrides
 *   - Hotbar mirror (bottom) — your 9 hotbar slots rendered with the currently-selected one highlighted
 *
 * Interactions:
 *   - Scroll wheel: change hotbar slot selection
 *   - Number keys 1..9: set hotbar slot directly
 *   - Left-click on an ingredient slot: place the selected hotbar item into that slot
 *   - Right-click on a slot: clear it
 *   - Left-click on the result slot: set it from the selected hotbar item (manual override)
 *   - Right-click on the result slot: clear the override (fall back to matched recipe)
 *   - Brew button: sends `mix <ingredients>` via command. With a manual override it first sends
 *     `mixcreate` to register a recipe for that result, then mixes.
 */
public class CreateMixScreen extends Screen {

    private static final int PANEL_W = 360;
    private static final int PANEL_H = 280;

    private final Screen parent;
    // Grid is always 3x3. Slots map in row-major:
    //   0 1 2
    //   3 4 5
    //   6 7 8
    private final ItemStack[] slots = new ItemStack[9];
    private ItemStack manualResult = ItemStack.EMPTY;
    private Optional<MixRecipe> matchedRecipe = Optional.empty();

    private long openTimeMs;
    private long brewPulseStart = -1L;
    private Button brewBtn;

    public CreateMixScreen(Screen parent) {
        super(Component.literal("Create Mix"));
        this.parent = parent;
        for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.EMPTY;
    }

    @Override
    protected void init() {
        openTimeMs = System.currentTimeMillis();

        int px = panelX(), py = panelY();
        addRenderableWidget(Button.builder(Component.literal("← Back"),
                btn -> Minecraft.getInstance().setScreen(parent))
                .bounds(px + GuiTheme.PAD_M, py + GuiTheme.PAD_S, 60, 18).build());

        brewBtn = addRenderableWidget(Button.builder(
                        Component.literal("✦ Brew"), btn -> brew())
                .bounds(px + PANEL_W - GuiTheme.PAD_M - 96, py + PANEL_H - 28, 96, 20).build());
        // Starts disabled; recomputeMatch at the end of init sets the real state.
        brewBtn.active = false;

        addRenderableWidget(Button.builder(Component.literal("Clear"), btn -> clearSlots())
                .bounds(px + GuiTheme.PAD_M, py + PANEL_H - 28, 50, 18).build());

        recomputeMatch();
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No-op: the world stays visible behind the panel.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Fade-in of the panel frame after opening.
        float fade = Math.min(1f, (System.currentTimeMillis() - openTimeMs) / (float) GuiTheme.FADE_MS);
        fade = GuiTheme.easeOutCubic(fade);

        int px = panelX(), py = panelY();

        // Shadow + panel + header, drawn with the fade alpha.
        applyAlpha(fade);
        g.fill(px + GuiTheme.GRID, py + GuiTheme.GRID,
               px + PANEL_W + GuiTheme.GRID, py + PANEL_H + GuiTheme.GRID,
               GuiTheme.SHADOW);
        g.fill(px, py, px + PANEL_W, py + PANEL_H, GuiTheme.BG_PANEL);
        g.fill(px, py, px + PANEL_W, py + 28, GuiTheme.BG_HEADER);
        g.hLine(px, px + PANEL_W - 1, py + 28, GuiTheme.ACCENT);
        g.hLine(px, px + PANEL_W - 1, py + 29, GuiTheme.ACCENT_DIM);
        g.drawCenteredString(font, Component.literal("Create Mix")
                .withStyle(ChatFormatting.WHITE), px + PANEL_W / 2, py + 10, GuiTheme.TEXT_PRIMARY);
        resetAlpha();

        renderIngredientGrid(g, mouseX, mouseY);
        renderResultPreview(g, mouseX, mouseY);
        renderHotbar(g, mouseX, mouseY);

        // Hint line near the bottom — tells the user what they can do.
        g.drawString(font,
                "Left-click slot: fill from selected hotbar item   |   Right-click: clear slot",
                px + GuiTheme.PAD_M, py + PANEL_H - 50, GuiTheme.TEXT_MUTED, false);

        // Widgets are drawn last so the buttons sit above the panel fills.
        super.render(g, mouseX, mouseY, partialTick);
    }

    private void renderIngredientGrid(GuiGraphics g, int mouseX, int mouseY) {
        int gx = panelX() + GuiTheme.PAD_M;
        int gy = panelY() + 44;
        int slotSize = 22;
        int gap = 4;
        g.drawString(font, "Ingredients", gx, gy - 12, GuiTheme.TEXT_SECONDARY, false);

        for (int i = 0; i < 9; i++) {
            int row = i / 3, col = i % 3;
            int sx = gx + col * (slotSize + gap);
            int sy = gy + row * (slotSize + gap);
            boolean hover = mouseX >= sx && mouseX < sx + slotSize
                         && mouseY >= sy && mouseY < sy + slotSize;

            g.fill(sx, sy, sx + slotSize, sy + slotSize, 0xFF26263A);
            g.hLine(sx, sx + slotSize - 1, sy, 0x33000000);
            g.vLine(sx, sy, sy + slotSize, 0x33000000);
            if (hover) {
                g.fill(sx, sy, sx + slotSize, sy + slotSize, GuiTheme.HOVER_FILL);
            }
            g.hLine(sx, sx + slotSize - 1, sy + slotSize - 1, GuiTheme.STROKE);
            g.vLine(sx + slotSize - 1, sy, sy + slotSize, GuiTheme.STROKE);

            if (!slots[i].isEmpty()) {
                g.renderItem(slots[i], sx + 3, sy + 3);
            }
        }
    }

    private void renderResultPreview(GuiGraphics g, int mouseX, int mouseY) {
        int px = panelX(), py = panelY();
        int rx = px + 130;
        int ry = py + 44;
        int rw = 218;
        int rh = 96;

        // Result-preview card with a bordered background.
        g.fill(rx, ry, rx + rw, ry + rh, 0xFF22223A);
        g.hLine(rx, rx + rw - 1, ry, GuiTheme.STROKE);
        g.hLine(rx, rx + rw - 1, ry + rh - 1, GuiTheme.STROKE);
        g.vLine(rx, ry, ry + rh, GuiTheme.STROKE);
        g.vLine(rx + rw - 1, ry, ry + rh, GuiTheme.STROKE);

        g.drawString(font, "Result", rx + GuiTheme.PAD_S, ry + 6, GuiTheme.TEXT_SECONDARY, false);

        // Big slot centered; click to set/clear override.
        int slotSize = 24;
        int slotX = rx + rw / 2 - slotSize / 2;
        int slotY = ry + 22;
        boolean slotHover = mouseX >= slotX && mouseX < slotX + slotSize
                         && mouseY >= slotY && mouseY < slotY + slotSize;
        int slotBg = manualResult.isEmpty() ? 0xFF26263A : 0xFF2E2E48;
        g.fill(slotX, slotY, slotX + slotSize, slotY + slotSize, slotBg);
        if (slotHover) g.fill(slotX, slotY, slotX + slotSize, slotY + slotSize, GuiTheme.HOVER_FILL);
        g.hLine(slotX, slotX + slotSize - 1, slotY + slotSize - 1, GuiTheme.STROKE);
        g.vLine(slotX + slotSize - 1, slotY, slotY + slotSize, GuiTheme.STROKE);

        ItemStack displayed = manualResult;
        if (manualResult.isEmpty() && matchedRecipe.isPresent()) {
            // Show what the matched recipe produces as a ghost item.
            MixRecipe r = matchedRecipe.get();
            // A weighted recipe previews its first listed output. get(0) assumes the weighted list
            // is non-empty.
            displayed = r.getSingleResult().orElseGet(() ->
                    r.getWeightedResults().map(list -> list.get(0).stack()).orElse(ItemStack.EMPTY));
            // Render at 40% opacity to signal "suggested, not confirmed".
            RenderSystem.setShaderColor(1f, 1f, 1f, 0.4f);
            g.renderItem(displayed, slotX + 4, slotY + 4);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        } else if (!manualResult.isEmpty()) {
            // Full-opacity render of the player's manually-set result, with a short scale pulse
            // after Brew is fired.
            float scale = 1f;
            if (brewPulseStart >= 0) {
                float t = Math.min(1f, (System.currentTimeMillis() - brewPulseStart) / (float) GuiTheme.PULSE_MS);
                // sin over 0..π grows the icon to at most 1.4x at the midpoint and back to 1x; at
                // t = 0.5, scale = 1 + 0.4·1 = 1.4.
                scale = 1f + 0.4f * (float) Math.sin(t * Math.PI);
                // Clearing the start time ends the pulse, so later frames draw at scale 1 until
                // the next brew.
                if (t >= 1f) brewPulseStart = -1L;
            }
            int iconX = slotX + 4, iconY = slotY + 4;
            g.pose().pushPose();
            // Translate to the icon centre (16px item, so +8), scale, then translate back, so the
            // icon grows around its centre and not its top-left corner.
            g.pose().translate(iconX + 8, iconY + 8, 0);
            g.pose().scale(scale, scale, 1);
            g.pose().translate(-(iconX + 8), -(iconY + 8), 0);
            g.renderItem(displayed, iconX, iconY);
            g.pose().popPose();
        }

        // Status line below the slot — sums up the recipe state in one phrase.
        int filled = countFilled();
        String msg; int color;
        // The two-ingredient minimum matches recomputeMatch, which disables Brew below two filled
        // slots.
        if (filled < 2) { msg = "Add at least 2 ingredients"; color = GuiTheme.TEXT_MUTED; }
        else if (!manualResult.isEmpty()) { msg = "✦ Save & Brew"; color = GuiTheme.STATUS_SUCCESS; }
        else if (matchedRecipe.isPresent()) {
            // Show the recipe's primary output name when no manual override.
            String name = matchedRecipe.get().getSingleResult()
                    .map(s -> s.getDisplayName().getString())
                    .orElseGet(() -> matchedRecipe.get().getWeightedResults()
                            .map(l -> l.get(0).stack().getDisplayName().getString())
                            .orElse("?"));
            msg = "✦ Brew: " + font.plainSubstrByWidth(name, rw - GuiTheme.PAD_L * 2);
            // Weighted recipes are coloured as a warning, while the preview shows only their first
            // output.
            color = matchedRecipe.get().isWeighted() ? GuiTheme.STATUS_WARN : GuiTheme.TEXT_PRIMARY;
        } else {
            msg = "Click slot to set result"; color = GuiTheme.TEXT_MUTED;
        }
        g.drawCenteredString(font, Component.literal(msg), rx + rw / 2, ry + 56, color);

        g.drawString(font, "Left-click: set from hotbar", rx + 6, ry + rh - 22, GuiTheme.TEXT_MUTED, false);
        g.drawString(font, "Right-click: clear", rx + 6, ry + rh - 12, GuiTheme.TEXT_MUTED, false);
    }

    private void renderHotbar(GuiGraphics g, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Inventory inv = mc.player.getInventory();
        int slotSize = 20;
        int gap = 2;
        int totalW = slotSize * 9 + gap * 8;
        // 9 slots of 20 plus 8 gaps of 2 give 196px, which is centred in the 360px panel at an
        // 82px offset.
        int hx = panelX() + (PANEL_W - totalW) / 2;
        int hy = panelY() + PANEL_H - 78;

        // Section label above the hotbar.
        g.drawString(font, "Your Hotbar (scroll wheel to change selection)",
                panelX() + GuiTheme.PAD_M, hy - 12, GuiTheme.TEXT_SECONDARY, false);

        for (int i = 0; i < 9; i++) {
            int sx = hx + i * (slotSize + gap);
            int sy = hy;
            boolean selected = inv.selected == i;

            // Selected slot gets the dim accent background.
            int bg = selected ? GuiTheme.ACCENT_DIM : 0xFF26263A;
            g.fill(sx, sy, sx + slotSize, sy + slotSize, bg);
            g.hLine(sx, sx + slotSize - 1, sy + slotSize - 1, GuiTheme.STROKE);
            g.vLine(sx + slotSize - 1, sy, sy + slotSize, GuiTheme.STROKE);
            if (selected) {
                // Accent border on the selected slot.
                g.hLine(sx, sx + slotSize - 1, sy, GuiTheme.ACCENT);
                g.hLine(sx, sx + slotSize - 1, sy + slotSize - 1, GuiTheme.ACCENT);
                g.vLine(sx, sy, sy + slotSize, GuiTheme.ACCENT);
                g.vLine(sx + slotSize - 1, sy, sy + slotSize, GuiTheme.ACCENT);
            }
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty()) {
                g.renderItem(stack, sx + 2, sy + 2);
                g.renderItemDecorations(font, stack, sx + 2, sy + 2);
            }
        }
    }

    // --- Interaction ------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Ingredient grid clicks.
        int gx = panelX() + GuiTheme.PAD_M;
        // These grid and result-slot geometry values must match renderIngredientGrid and
        // renderResultPreview, or clicks will miss the drawn slots.
        int gy = panelY() + 44;
        int slotSize = 22;
        int gap = 4;
        for (int i = 0; i < 9; i++) {
            int row = i / 3, col = i % 3;
            int sx = gx + col * (slotSize + gap);
            int sy = gy + row * (slotSize + gap);
            if (mouseX >= sx && mouseX < sx + slotSize && mouseY >= sy && mouseY < sy + slotSize) {
                // Left-click with an empty hand leaves the slot unchanged.
                if (button == 0) fillSlotFromSelected(i);
                else if (button == 1) { slots[i] = ItemStack.EMPTY; recomputeMatch(); }
                return true;
            }
        }

        // Result slot clicks.
        int px = panelX(), py = panelY();
        int rx = px + 130;
        int ry = py + 44;
        int rw = 218;
        int resultSlotSize = 24;
        int resultSlotX = rx + rw / 2 - resultSlotSize / 2;
        int resultSlotY = ry + 22;
        if (mouseX >= resultSlotX && mouseX < resultSlotX + resultSlotSize
         && mouseY >= resultSlotY && mouseY < resultSlotY + resultSlotSize) {
            if (button == 0) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    ItemStack held = mc.player.getInventory().getSelected();
                    // A single-count copy of the held item is stored; the player's stack is not
                    // touched, and an empty hand keeps the previous override.
                    if (!held.isEmpty()) manualResult = new ItemStack(held.getItem(), 1);
                }
            } else if (button == 1) {
                manualResult = ItemStack.EMPTY;
            }
            recomputeMatch();
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Hotbar scroll — wrap around the 9-slot loop.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            var inv = mc.player.getInventory();
            // Scrolling up moves one slot left: adding 8 and taking mod 9 is -1 with wraparound,
            // so 0 becomes 8. Scrolling down moves right and wraps 8 back to 0. A zero scrollY
            // leaves the selection alone, yet the event is still consumed.
            if (scrollY > 0) inv.selected = (inv.selected + 8) % 9;
            else if (scrollY < 0) inv.selected = (inv.selected + 1) % 9;
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Number keys 1-9 directly set the hotbar selection.
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
            Minecraft mc = Minecraft.getInstance();
            // GLFW_KEY_1..GLFW_KEY_9 are consecutive key codes, so the offset from GLFW_KEY_1
            // gives hotbar index 0..8. The key is consumed even when there is no player.
            if (mc.player != null) mc.player.getInventory().selected = keyCode - GLFW.GLFW_KEY_1;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    // --- State updates ----------------------------------------------------------------------

    private void fillSlotFromSelected(int idx) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        ItemStack held = mc.player.getInventory().getSelected();
        if (held.isEmpty()) return;
        // Only the item type is kept, always at count 1, so stack size never reaches matching or
        // the commands.
        slots[idx] = new ItemStack(held.getItem(), 1);
        recomputeMatch();
    }

    private void clearSlots() {
        for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.EMPTY;
        // Clear also drops the manual result, so the Brew button falls back to the matched-recipe
        // state.
        manualResult = ItemStack.EMPTY;
        recomputeMatch();
    }

    private void recomputeMatch() {
        matchedRecipe = Optional.empty();
        List<ItemStack> filled = new ArrayList<>();
        for (ItemStack s : slots) if (!s.isEmpty()) filled.add(s);
        if (filled.size() < 2) {
            // brewBtn is null before init builds it; this method runs from init only after the
            // button exists, but the guard keeps early calls harmless.
            if (brewBtn != null) { brewBtn.active = false; brewBtn.setMessage(Component.literal("✦ Brew")); }
            return;
        }

        // First try the recipes known to the client's recipe manager.
        Minecraft mc = Minecraft.getInstance();
        // Without a level, matchedRecipe stays empty and the button keeps its previous state,
        // since the update at the end is skipped.
        if (mc.level == null) return;
        List<RecipeHolder<MixRecipe>> all = mc.level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.MIX_RECIPE_TYPE.get());
        for (RecipeHolder<MixRecipe> h : all) {
            // The first matching recipe in manager order wins; later matches are ignored.
            if (h.value().matchesUnordered(filled)) {
                matchedRecipe = Optional.of(h.value());
                break;
            }
        }
        if (matchedRecipe.isEmpty()) {
            // Fall back to the player's synced recipe cache, matching ingredients unordered.
            for (PlayerRecipesSyncPayload.Entry entry : PlayerRecipeClientCache.get()) {
                // Ingredient counts must match exactly first; the greedy pairing below only proves
                // every needed id is covered, so equal sizes make it a one-to-one match.
                if (entry.ingredients().size() != filled.size()) continue;
                // used[] stops one placed stack from satisfying two needed ids, so a recipe with
                // two of the same item needs two filled slots of that item.
                boolean[] used = new boolean[filled.size()];
                boolean allMatched = true;
                outer:
                for (ResourceLocation needed : entry.ingredients()) {
                    for (int i = 0; i < filled.size(); i++) {
                        if (!used[i] && BuiltInRegistries.ITEM
                                .getKey(filled.get(i).getItem()).equals(needed)) {
                            used[i] = true;
                            // Jumps to the next needed id once a free slot has been claimed;
                            // falling out of the inner loop means no slot was left for this id.
                            continue outer;
                        }
                    }
                    allMatched = false;
                    break;
                }
                if (allMatched) {
                    Item resultItem = BuiltInRegistries.ITEM.get(entry.result());
                    // Only a resolved item produces a fallback recipe (an unknown id comes back as
                    // air); either way the search stops at the first entry whose ingredients match.
                    if (resultItem != Items.AIR) {
                        matchedRecipe = Optional.of(new MixRecipe(
                                List.of(),
                                Optional.of(new ItemStack(resultItem, entry.count())),
                                Optional.empty()));
                    }
                    break;
                }
            }
        }

        // A manual result enables Brew even with no matched recipe, because brew() registers a
        // recipe before mixing.
        if (brewBtn != null) {
            // Manual override triggers a Save & Brew (saves then mixes); a matched recipe a plain Brew.
            if (!manualResult.isEmpty()) {
                brewBtn.active = true;
                brewBtn.setMessage(Component.literal("✦ Save & Brew"));
            } else if (matchedRecipe.isPresent()) {
                brewBtn.active = true;
                brewBtn.setMessage(Component.literal("✦ Brew"));
            } else {
                brewBtn.active = false;
                brewBtn.setMessage(Component.literal("✗ No match"));
            }
        }
    }

    private int countFilled() {
        int n = 0; for (ItemStack s : slots) if (!s.isEmpty()) n++; return n;
    }

    private void brew() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Build ingredient id list from the grid (filled slots only, in slot order).
        StringBuilder ings = new StringBuilder();
        for (ItemStack s : slots) {
            if (!s.isEmpty()) {
                ings.append(' ').append(BuiltInRegistries.ITEM
                        .getKey(s.getItem()));
            }
        }

        // Ingredient order in the commands follows slot order 0..8, skipping empty slots, with a
        // leading space before each id so "mix" + ings forms valid arguments.
        if (!manualResult.isEmpty()) {
            // Save-then-mix: register a recipe that produces the manually-set result from this
            // ingredient set, then immediately run it.
            String autoId = "gui_" + System.currentTimeMillis();
            String resultId = BuiltInRegistries.ITEM
                    .getKey(manualResult.getItem()).toString();
            // mixcreate is sent before mix, so the new recipe exists on the server when mix runs.
            mc.player.connection.sendCommand("mixcreate " + autoId + " " + resultId + ings);
            mc.player.connection.sendCommand("mix" + ings);
        } else if (matchedRecipe.isPresent()) {
            // Straight mix — recipe matched locally, execute it.
            mc.player.connection.sendCommand("mix" + ings);
        } else {
            // No local match, no manual override. Brew button should be disabled in this case,
            // but guard anyway.
            return;
        }
        // The pulse starts only after a command was sent; the early return above skips it.
        brewPulseStart = System.currentTimeMillis();
        // Don't close — let player see result and edit ingredients for the next run.
    }

    // --- Helpers ----------------------------------------------------------------------------

    private int panelX() { return (width - PANEL_W) / 2; }
    /**
     * Integer halves keep the panel centred; a window smaller than the panel makes these negative.
     */
    private int panelY() { return (height - PANEL_H) / 2; }

    private static void applyAlpha(float a) {
        RenderSystem.setShaderColor(1f, 1f, 1f, a);
    }

    private static void resetAlpha() {
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
}
