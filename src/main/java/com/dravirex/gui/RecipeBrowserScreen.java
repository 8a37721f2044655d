package com.dravirex.gui;

import com.dravirex.client.PlayerRecipeClientCache;
import com.dravirex.network.PlayerRecipesSyncPayload;
import com.dravirex.recipe.MixRecipe;
import com.dravirex.recipe.ModRecipes;
import com.dravirex.recipe.WeightedOutput;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Recipe browser screen.
 *
 * <h3>Layout (360 × 290 panel)</h3>
 * <ul>
 *   <li>{@value HEADER_H}px accent-line header with title + help button</li>
 *   <li>Search row + Create Mix button</li>
 *   <li>{@value ROWS_PER_PAGE} recipe rows at {@value ROW_H}px each = 168px</li>
 *   <li>Footer with pagination + count</li>
 * </ul>
 *
 * <h3>Recipe row icons</h3>
 * Each row shows up to 5 ingredient icons, then "+N" if more, then "→", result
 * icon, and the result name. Weighted recipes show "◆" and a tooltip on hover
 * listing all possible outputs with percentages. Personal recipes (from the
 * server player-recipe store) show a "◉" marker — accent colour for owned,
 * green for shared.
 *
 * <h3>Live reload + personal recipes</h3>
 * Each frame we compare the global recipe count AND the
 * {@link PlayerRecipeClientCache#lastUpdateMs()} against our snapshot. When
 * either changes, the list is reloaded and the active search is kept.
 */
public class RecipeBrowserScreen extends Screen {

    // ── Layout constants ────────────────────────────────────────────────────
    private static final int PANEL_W        = 360;
    private static final int PANEL_H        = 290;
    private static final int ROWS_PER_PAGE  = 7;
    private static final int ROW_H          = 24;  // matches ROWS_PER_PAGE * ROW_H = 168
    private static final int ROW_START_Y    = 60;
    private static final int FOOTER_BTN_Y_OFF  = 50;
    private static final int FOOTER_TEXT_Y_OFF = 14;
    private static final int HEADER_H       = 28;
    private static final int PAD            = 12;

    /** Animation state. */
    private long openTimeMs   = -1;
    private long slideStartMs = -1;
    private float slideFromOffset = 0;

    private final List<RecipeHolder<MixRecipe>> allRecipes = new ArrayList<>();
    /** IDs of recipes that came from the server's personal cache (drawn with
     *  the "◉" marker). */
    private final Set<ResourceLocation> personalIds = new HashSet<>();
    /** Subset of {@link #personalIds} whose entries are marked as owned. */
    private final Set<ResourceLocation> ownedIds = new HashSet<>();
    private final List<RecipeHolder<MixRecipe>> filtered = new ArrayList<>();

    private int currentPage = 0;

    private int lastGlobalCount = -1;
    /** Last observed value of {@link PlayerRecipeClientCache#lastUpdateMs()}. */
    private long lastPersonalUpdate = -1;

    private EditBox searchBox;
    private Button prevBtn;
    private Button nextBtn;
    private Button createBtn;

    private boolean showHelp = false;

    /** Last hovered recipe row for tooltip rendering. */
    private RecipeHolder<MixRecipe> hoveredRecipe = null;
    private boolean hoveredIsWeighted = false;

    public RecipeBrowserScreen() {
        super(Component.translatable("gui.command_alchemy.title"));
    }

    // ── Init ────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        openTimeMs   = System.currentTimeMillis();
        loadRecipes();

        int px = panelX();
        int py = panelY();

        // ── Search box ──
        // init runs again on a resize or a return from Create Mix, and loadRecipes above filtered
        // with the old box's text, so the new box takes that text over.
        String oldQuery = searchBox != null ? searchBox.getValue() : "";
        searchBox = new EditBox(font, px + PAD, py + 32, 212, 18,
                Component.translatable("gui.command_alchemy.search"));
        searchBox.setValue(oldQuery);
        searchBox.setHint(Component.translatable("gui.command_alchemy.search")
                .withStyle(ChatFormatting.DARK_GRAY));
        searchBox.setResponder(this::onSearchChanged);
        addRenderableWidget(searchBox);

        // ── Create Mix button ──
        createBtn = Button.builder(
                Component.literal("+ Create Mix"),
                btn -> minecraft.setScreen(new CreateMixScreen(this))
        ).bounds(px + PANEL_W - PAD - 116, py + 32, 92, 18).build();
        addRenderableWidget(createBtn);

        // ── Pagination buttons ──
        prevBtn = Button.builder(Component.literal("◀"), btn -> changePage(-1))
                .bounds(px + PAD, py + PANEL_H - FOOTER_BTN_Y_OFF, 26, 18).build();
        addRenderableWidget(prevBtn);

        nextBtn = Button.builder(Component.literal("▶"), btn -> changePage(1))
                .bounds(px + PANEL_W - PAD - 26, py + PANEL_H - FOOTER_BTN_Y_OFF, 26, 18).build();
        addRenderableWidget(nextBtn);

        // ── Help button ──
        Button helpBtn = Button.builder(
                Component.literal("?"),
                btn -> showHelp = !showHelp
        ).bounds(px + PANEL_W - PAD - 18, py + 8, 18, 18).build();
        addRenderableWidget(helpBtn);

        updateButtons();
    }

    /** Loads the global recipe registry + every personal recipe in
     *  {@link PlayerRecipeClientCache} into {@link #allRecipes}. Marks which
     *  ids are personal so {@link #renderRecipeRows} can draw the "◉"
     *  marker. */
    private void loadRecipes() {
        allRecipes.clear();
        personalIds.clear();
        ownedIds.clear();

        Minecraft mc = Minecraft.getInstance();
        // Without a level there is no recipe manager, so the lists stay empty. Filtering still
        // runs so that filtered is cleared as well.
        if (mc.level == null) {
            applyFilter();
            return;
        }

        // 1. Server-loaded recipes from datapack JSON.
        allRecipes.addAll(mc.level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.MIX_RECIPE_TYPE.get()));
        // This count is taken before the personal entries are added, so it is comparable with the
        // global-only count that checkLiveReload polls.
        lastGlobalCount = allRecipes.size();

        // 2. Player's own (or shared) recipes synced from the server. Build
        //    a stand-in RecipeHolder for each so the row renderer just works.
        for (PlayerRecipesSyncPayload.Entry e : PlayerRecipeClientCache.get()) {
            RecipeHolder<MixRecipe> holder = buildSyntheticHolder(e);
            if (holder != null) {
                allRecipes.add(holder);
                personalIds.add(holder.id());
                if (e.owned()) ownedIds.add(holder.id());
            }
        }
        lastPersonalUpdate = PlayerRecipeClientCache.lastUpdateMs();

        // Sort by recipe id so the ordering is stable regardless of where
        // each entry came from (global datapack vs personal store).
        allRecipes.sort(Comparator.comparing(h -> h.id().toString()));
        applyFilter();
        // A shorter list can leave the current page past the last one.
        currentPage = Math.min(currentPage, totalPages() - 1);
    }

    /** Builds a {@link MixRecipe}-shaped {@link RecipeHolder} for a personal
     *  recipe sync entry. Returns {@code null} if any ingredient or result id
     *  does not map to an item. */
    private static RecipeHolder<MixRecipe> buildSyntheticHolder(
            PlayerRecipesSyncPayload.Entry e) {
        List<Ingredient> ings = new ArrayList<>();
        for (ResourceLocation rl : e.ingredients()) {
            Item item = BuiltInRegistries.ITEM.get(rl);
            // Any id that cannot be resolved (the registry answers it with air) drops the whole
            // personal recipe, so no partial or empty row is ever shown.
            if (item == Items.AIR) return null;
            ings.add(Ingredient.of(new ItemStack(item)));
        }
        Item resultItem = BuiltInRegistries.ITEM.get(e.result());
        if (resultItem == Items.AIR) return null;
        MixRecipe recipe = new MixRecipe(
                ings,
                Optional.of(new ItemStack(resultItem, e.count())),
                Optional.empty());
        // Synthetic id namespaced under our store so it can never collide
        // with a real datapack recipe id. A command id may hold '+', which no path may, so any
        // character outside [a-z0-9/._-] becomes '_'.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("command_alchemy_personal",
                e.id().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_"));
        return new RecipeHolder<>(id, recipe);
    }

    /** Re-scans the registry and personal store if either has changed. */
    private void checkLiveReload() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        int now = mc.level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.MIX_RECIPE_TYPE.get()).size();
        long personalNow = PlayerRecipeClientCache.lastUpdateMs();
        // Either source changing triggers a full rebuild. Comparing only the count will not notice
        // a global recipe that is swapped for another without changing the total.
        if (now != lastGlobalCount || personalNow != lastPersonalUpdate) {
            // The query is captured before loadRecipes because loadRecipes runs applyFilter, and
            // it is written back afterwards so the visible box keeps the text the user typed; an
            // empty query needs no restore.
            String oldQuery = searchBox != null ? searchBox.getValue() : "";
            loadRecipes();
            if (!oldQuery.isEmpty() && searchBox != null) {
                searchBox.setValue(oldQuery);
            }
            updateButtons();
        }
    }

    // ── Search ──────────────────────────────────────────────────────────────

    private void onSearchChanged(String query) {
        applyFilter();
        // The page is reset after refiltering, because the old page index may now point past the
        // end of the shorter list.
        currentPage = 0;
        updateButtons();
    }

    private void applyFilter() {
        // searchBox can be null while init is still running, because loadRecipes is called before
        // the box exists.
        String q = searchBox == null ? "" : searchBox.getValue()
                .toLowerCase(Locale.ROOT).trim();
        filtered.clear();
        if (q.isEmpty()) {
            filtered.addAll(allRecipes);
            return;
        }
        for (RecipeHolder<MixRecipe> h : allRecipes) {
            if (recipeMatchesSearch(h.value(), q)) filtered.add(h);
        }
    }

    private boolean recipeMatchesSearch(MixRecipe r, String q) {
        // Match the result name OR any ingredient name.
        if (getDisplayResult(r).getDisplayName().getString().toLowerCase(Locale.ROOT).contains(q)) return true;
        for (Ingredient ing : r.getIngredients()) {
            for (ItemStack s : ing.getItems()) {
                if (s.getDisplayName().getString().toLowerCase(Locale.ROOT).contains(q)) return true;
            }
        }
        return false;
    }

    // ── Rendering ───────────────────────────────────────────────────────────

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No-op: the default Screen background would darken the whole world.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        checkLiveReload();

        // ── Animations ──
        float fade = openTimeMs < 0 ? 1f
                : Math.min(1f, (System.currentTimeMillis() - openTimeMs) / (float) GuiTheme.FADE_MS);
        fade = GuiTheme.easeOutCubic(fade);

        float slide = 0;
        if (slideStartMs >= 0) {
            float p = Math.min(1f, (System.currentTimeMillis() - slideStartMs) / (float) GuiTheme.SLIDE_MS);
            slide = slideFromOffset * (1f - GuiTheme.easeOutCubic(p));
            // The slide state is reset to -1 once the animation finishes, so later frames skip the
            // slide math.
            if (p >= 1f) slideStartMs = -1;
        }

        int px = panelX();
        int py = panelY();

        // ── Outer shadow + background ──
        applyAlpha(fade);
        g.fill(px + GuiTheme.GRID, py + GuiTheme.GRID,
               px + PANEL_W + GuiTheme.GRID, py + PANEL_H + GuiTheme.GRID, GuiTheme.SHADOW);
        g.fill(px, py, px + PANEL_W, py + PANEL_H, GuiTheme.BG_PANEL);

        // ── Header band ──
        g.fill(px, py, px + PANEL_W, py + HEADER_H, GuiTheme.BG_HEADER);
        g.hLine(px, px + PANEL_W - 1, py + HEADER_H,    GuiTheme.ACCENT);
        g.hLine(px, px + PANEL_W - 1, py + HEADER_H + 1, GuiTheme.ACCENT_DIM);

        g.drawCenteredString(font, Component.translatable("gui.command_alchemy.title")
                .withStyle(ChatFormatting.WHITE), px + PANEL_W / 2, py + 10, GuiTheme.TEXT_PRIMARY);
        // The shader colour is global render state, so every applyAlpha is matched by a resetAlpha
        // before other things are drawn.
        resetAlpha();

        // ── Hide interactive widgets while help is shown ──
        searchBox.visible = !showHelp;
        prevBtn  .visible = !showHelp;
        nextBtn  .visible = !showHelp;
        createBtn.visible = !showHelp;

        // ── Recipe rows + divider + footer ──
        if (!showHelp) {
            g.pose().pushPose();
            g.pose().translate(slide, 0, 0);
            applyAlpha(fade);

            // The pose is shifted by slide, so the mouse x is shifted back by the same amount;
            // otherwise hover would be tested against where the row was before the slide rather
            // than where it is drawn.
            renderRecipeRows(g, mouseX - (int) slide, mouseY);

            resetAlpha();
            g.pose().popPose();

            int footerY = py + ROW_START_Y + ROWS_PER_PAGE * ROW_H + 4;
            applyAlpha(fade);
            g.hLine(px + PAD, px + PANEL_W - PAD, footerY, GuiTheme.STROKE);
            g.drawCenteredString(font,
                    Component.translatable("gui.command_alchemy.page",
                            currentPage + 1, totalPages()),
                    px + PANEL_W / 2, py + PANEL_H - FOOTER_BTN_Y_OFF + 5, GuiTheme.TEXT_SECONDARY);

            String count = filtered.size() + " recipe" + (filtered.size() == 1 ? "" : "s");
            g.drawString(font, count, px + PAD, py + PANEL_H - FOOTER_TEXT_Y_OFF, GuiTheme.TEXT_MUTED, false);

            resetAlpha();
        } else {
            // This clears the hover state so no weighted tooltip survives under the help overlay.
            hoveredRecipe = null;
        }

        // ── Widgets (EditBox, buttons) ──
        super.render(g, mouseX, mouseY, partialTick);

        // ── Tooltips on top of everything ──
        if (hoveredRecipe != null && hoveredIsWeighted && !showHelp) {
            renderWeightedTooltip(g, mouseX, mouseY, hoveredRecipe.value());
        }

        if (showHelp) {
            renderHelpOverlay(g, fade);
        }
    }

    private void renderRecipeRows(GuiGraphics g, int mouseX, int mouseY) {
        int px = panelX();
        int py = panelY();
        // Must use the same start and end arithmetic as mouseClicked, so the row that is
        // highlighted is the row that is crafted when clicked.
        int start = currentPage * ROWS_PER_PAGE;
        int end   = Math.min(start + ROWS_PER_PAGE, filtered.size());

        hoveredRecipe = null;

        if (filtered.isEmpty()) {
            renderEmptyState(g, px, py);
            return;
        }

        for (int i = start; i < end; i++) {
            RecipeHolder<MixRecipe> holder = filtered.get(i);
            MixRecipe recipe = holder.value();

            int rowIndex = i - start;
            int rowY = py + ROW_START_Y + rowIndex * ROW_H;
            int rowL = px + 8;
            int rowR = px + PANEL_W - 8;

            boolean hovered = mouseX >= rowL && mouseX < rowR
                    && mouseY >= rowY && mouseY < rowY + ROW_H - 2;

            // Row background + hover highlight
            g.fill(rowL, rowY, rowR, rowY + ROW_H - 2, 0x1AFFFFFF);
            g.hLine(rowL, rowR - 1, rowY, 0x14FFFFFF);  // 1px top separator

            if (hovered) {
                g.fill(rowL, rowY, rowR, rowY + ROW_H - 2, GuiTheme.HOVER_FILL);
                g.vLine(rowL, rowY, rowY + ROW_H - 2, GuiTheme.ACCENT);
                hoveredRecipe = holder;
                // This is set only on hover, but it is read only when hoveredRecipe is non-null,
                // so a stale value from an earlier frame is never used.
                hoveredIsWeighted = recipe.isWeighted();
            }

            // ── Ingredient icons (up to 5) ──
            int iconX = rowL + 8;
            int iconY = rowY + 3;
            List<Ingredient> ings = recipe.getIngredients();
            int displayCount = Math.min(ings.size(), 5);

            for (int j = 0; j < displayCount; j++) {
                g.renderItem(getCyclingStack(ings.get(j)), iconX, iconY);
                iconX += GuiTheme.SLOT;
            }
            // At most 5 icons are drawn; the rest are shown as a count, for example 7 ingredients
            // show "+2".
            if (ings.size() > 5) {
                g.drawString(font, "+" + (ings.size() - 5), iconX, iconY + 4, GuiTheme.TEXT_MUTED, false);
                iconX += 14;
            }

            // Arrow
            g.drawString(font, "→", iconX + 4, iconY + 4, GuiTheme.TEXT_SECONDARY, false);
            iconX += 16;

            // Result icon + weighted indicator + personal marker
            ItemStack resultStack = getDisplayResult(recipe);
            g.renderItem(resultStack, iconX, iconY);
            iconX += 20;

            if (recipe.isWeighted()) {
                g.drawString(font, "◆", iconX, iconY + 4, GuiTheme.STATUS_WARN, false);
                iconX += 10;
            }

            // ── Personal recipe marker ──
            // ◉ in the accent colour for owned, green for shared. Drawn after
            // the weighted diamond so the two indicators don't overlap.
            boolean isPersonal = personalIds.contains(holder.id());
            boolean isOwned    = ownedIds.contains(holder.id());
            if (isPersonal) {
                int markerColor = isOwned ? GuiTheme.ACCENT : GuiTheme.STATUS_SUCCESS;
                g.drawString(font, "◉", iconX, iconY + 4, markerColor, false);
                iconX += 10;
            }

            // ── Result name ──
            String name = resultStack.getDisplayName().getString();
            // Whatever room the icons and markers leave is given to the name; plainSubstrByWidth
            // cuts it to fit instead of letting it overflow the row.
            int maxNameWidth = rowR - iconX - 8;
            String trimmed = font.plainSubstrByWidth(name, maxNameWidth);
            int textColor = recipe.isWeighted() ? GuiTheme.STATUS_WARN : GuiTheme.TEXT_PRIMARY;
            g.drawString(font, trimmed, iconX, iconY + 4, textColor, false);
        }
    }

    private void renderEmptyState(GuiGraphics g, int px, int py) {
        boolean filtering = !searchBox.getValue().isBlank();
        Component msg = filtering
                ? Component.literal("No recipes match \"" + searchBox.getValue() + "\"")
                : Component.translatable("gui.command_alchemy.no_recipes");
        int midY = py + PANEL_H / 2;
        g.drawCenteredString(font, msg.copy().withStyle(ChatFormatting.GRAY),
                px + PANEL_W / 2, midY - 6, GuiTheme.TEXT_SECONDARY);
        if (filtering) {
            g.drawCenteredString(font, Component.literal("Try a different search term")
                            .withStyle(ChatFormatting.DARK_GRAY),
                    px + PANEL_W / 2, midY + 8, GuiTheme.TEXT_MUTED);
        }
    }

    private void renderWeightedTooltip(GuiGraphics g, int mouseX, int mouseY, MixRecipe recipe) {
        Optional<List<WeightedOutput>> outputs = recipe.getWeightedResults();
        if (outputs.isEmpty()) return;

        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("gui.command_alchemy.weighted_tooltip_header")
                .withStyle(ChatFormatting.GOLD));

        // The weights are summed once so each percentage is a share of the whole table.
        int total = outputs.get().stream().mapToInt(WeightedOutput::weight).sum();
        for (WeightedOutput out : outputs.get()) {
            // Example: weights 3 and 1 give total 4, so the lines read 75.0% and 25.0%. An empty
            // list would have already returned on the check above, since getDisplayResult and this
            // method read the same Optional.
            float pct = 100f * out.weight() / total;
            lines.add(Component.literal("  " + out.stack().getDisplayName().getString()
                    + " §7(" + String.format("%.1f%%", pct) + ")")
                    .withStyle(ChatFormatting.WHITE));
        }

        g.renderComponentTooltip(font, lines, mouseX, mouseY);
    }

    private void renderHelpOverlay(GuiGraphics g, float alpha) {
        int px = panelX();
        int py = panelY() + 30;
        int w = PANEL_W;
        int h = PANEL_H - 30;

        applyAlpha(alpha);
        g.fill(px, py, px + w, py + h, GuiTheme.BG_OVERLAY);
        g.hLine(px, px + w - 1, py + h - 1, GuiTheme.ACCENT);

        int ty = py + 12;
        g.drawCenteredString(font,
                Component.translatable("gui.command_alchemy.help_title").withStyle(ChatFormatting.WHITE),
                px + w / 2, ty, GuiTheme.TEXT_PRIMARY);
        ty += 14;
        g.hLine(px + PAD, px + w - PAD, ty, GuiTheme.ACCENT_DIM);
        ty += 8;

        String[][] helpLines = {
                {"/mix <i1> … <i9>",       "Combine 2-9 items"},
                {"/mixhelp",                "Show commands in chat"},
                {"/mixlist",                "List all recipes"},
                {"/mixreload",              "(op) Reload config"},
                {"/mixconfig list",         "(op) Show aliases/macros"},
                {"/mixcreate …",            "(op) Write a new recipe"},
                {"",                        ""},
                {"+ Create Mix button",     "Build a recipe in-GUI"},
                {"Raw Chicken (right-click)","Open this browser"},
        };

        for (String[] row : helpLines) {
            // An empty first column acts as a spacer row that is only 6px tall.
            if (row[0].isEmpty()) { ty += 6; continue; }
            g.drawString(font, row[0], px + PAD, ty, GuiTheme.ACCENT, false);
            g.drawString(font, row[1], px + w / 2 - 8, ty, GuiTheme.TEXT_SECONDARY, false);
            ty += 12;
        }

        resetAlpha();
    }

    // ── Mouse handling ──────────────────────────────────────────────────────

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling down moves to the next page. A purely horizontal scroll leaves scrollY at 0,
        // does nothing, and is still reported as handled.
        if (scrollY < 0) changePage(1);
        else if (scrollY > 0) changePage(-1);
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && !showHelp) {
            int px = panelX();
            int py = panelY();
            int start = currentPage * ROWS_PER_PAGE;
            int end   = Math.min(start + ROWS_PER_PAGE, filtered.size());
            // This repeats the bounds and row geometry used in renderRecipeRows. If the row layout
            // changes in one place it has to change in the other, or clicks will land on the wrong
            // recipe.
            for (int i = start; i < end; i++) {
                int rowIndex = i - start;
                int rowY = py + ROW_START_Y + rowIndex * ROW_H;
                if (mouseX >= px + 8 && mouseX < px + PANEL_W - 8
                        && mouseY >= rowY && mouseY < rowY + ROW_H - 2) {
                    tryCraft(filtered.get(i).value());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    // ── Pagination + animation ──────────────────────────────────────────────

    private void changePage(int delta) {
        // max is never negative. An empty list still counts as one page, so max is 0 and both
        // directions are rejected.
        int max = Math.max(0, totalPages() - 1);
        int next = currentPage + delta;
        // Out-of-range moves are dropped before the slide state is touched, so a scroll past the
        // first or last page never starts an animation.
        if (next < 0 || next > max) return;
        // The new page starts a full panel width off to the side and eases back to zero. Going
        // forward it comes in from the right (+360), going back from the left (-360).
        slideFromOffset = delta > 0 ? PANEL_W : -PANEL_W;
        slideStartMs    = System.currentTimeMillis();
        currentPage = next;
        updateButtons();
    }

    private void updateButtons() {
        if (prevBtn != null) prevBtn.active = currentPage > 0;
        if (nextBtn != null) nextBtn.active = currentPage < totalPages() - 1;
    }

    private int totalPages() {
        // Always at least 1, so the footer reads "1 / 1" instead of "1 / 0" when nothing matches.
        // Example: 15 recipes at 7 per page gives ceil(15 / 7) = 3 pages.
        return Math.max(1, (int) Math.ceil(filtered.size() / (double) ROWS_PER_PAGE));
    }

    // ── Crafting ────────────────────────────────────────────────────────────

    private void tryCraft(MixRecipe recipe) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        StringBuilder cmd = new StringBuilder("mix");
        for (Ingredient ing : recipe.getIngredients()) {
            ItemStack[] items = ing.getItems();
            if (items.length == 0) continue;
            // Prefer an ingredient already in the player's inventory.
            ItemStack chosen = items[0];
            for (ItemStack candidate : items) {
                if (mc.player.getInventory().findSlotMatchingItem(candidate) != -1) {
                    chosen = candidate;
                    break;
                }
            }
            cmd.append(' ').append(BuiltInRegistries.ITEM.getKey(chosen.getItem()));
        }
        // The command is sent without a leading slash; the built string starts with "mix", and the
        // ids follow, one per ingredient.
        mc.player.connection.sendCommand(cmd.toString());
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private ItemStack getCyclingStack(Ingredient ing) {
        ItemStack[] items = ing.getItems();
        if (items.length == 0) return ItemStack.EMPTY;
        if (items.length == 1) return items[0];
        // Cycle through the alternatives once per second.
        int idx = (int) ((System.currentTimeMillis() / 1000) % items.length);
        return items[idx];
    }

    /** Returns the recipe's primary displayable result (single result if
     *  available, otherwise the first weighted output). */
    private ItemStack getDisplayResult(MixRecipe r) {
        // Single results are preferred. If there is neither kind of result, the row shows an empty
        // stack and the search matches on its name.
        if (r.getSingleResult().isPresent()) return r.getSingleResult().get();
        if (r.getWeightedResults().isPresent() && !r.getWeightedResults().get().isEmpty()) {
            return r.getWeightedResults().get().get(0).stack();
        }
        return ItemStack.EMPTY;
    }

    private int panelX() { return (width  - PANEL_W) / 2; }
    private int panelY() { return (height - PANEL_H) / 2; }

    private static void applyAlpha(float a) { RenderSystem.setShaderColor(1f, 1f, 1f, a); }
    private static void resetAlpha()        { RenderSystem.setShaderColor(1f, 1f, 1f, 1f); }

    @Override public boolean isPauseScreen() { return false; }
}
