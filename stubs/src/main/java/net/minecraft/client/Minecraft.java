// Stand-in for Minecraft's client: its level, local player and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen at the stand-in's GUI size of 640 x 360. */
    public void setScreen(Screen screen) {
        // The previous screen's removed() is not called, unlike Minecraft.
        this.screen = screen;
        if (screen != null) screen.init(this, 640, 360);
    }
}
