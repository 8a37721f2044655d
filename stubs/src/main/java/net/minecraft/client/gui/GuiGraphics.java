// Stand-in for Minecraft's GuiGraphics: nothing is rendered; the text and items drawn are recorded in order.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Stand-in: one entry per text or item drawn, an item as its id. */
    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public record Drawn(String text, int x, int y) {
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * fill, hLine and vLine draw nothing in this stub, whereas Minecraft's paint a coloured
     * rectangle or line.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void hLine(int x1, int x2, int y, int color) {
    }

    public void vLine(int x, int y1, int y2, int color) {
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn(text, x, y));
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add(new Drawn(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) drawString(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, -1, true);
    }

    /**
     * Tooltip lines are recorded 10 pixels apart with no box, unlike Minecraft, which draws a
     * background and moves the tooltip to stay on screen.
     */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i).getString(), mouseX + 12, mouseY - 12 + i * 10, -1, true);
    }
}
