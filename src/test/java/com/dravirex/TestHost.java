package com.dravirex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Starts the stand-in host once per test JVM through Main.start, as the start command does, with a
 * world datapack holding a weighted recipe, and a second player, Bob, at permission level 0.
 */
public final class TestHost {

    public static final Path GAME_DIR;
    public static final MinecraftServer SERVER;
    public static final ServerPlayer BOB;

    static {
        try {
            // A new directory for each JVM, so no world or recipe from an earlier run is loaded.
            GAME_DIR = Files.createTempDirectory("command_alchemy");
            Path lucky = GAME_DIR.resolve("saves/world/datapacks/test/data/command_alchemy/recipe/lucky.json");
            Files.createDirectories(lucky.getParent());
            // Bread has weight 0 and the two diamonds weight 1, so the browser shows the diamond
            // at 100.0%.
            Files.writeString(lucky, """
                    {"type": "command_alchemy:mix_recipe",
                     "ingredients": [{"item": "minecraft:apple"}, {"item": "minecraft:carrot"}],
                     "results": [{"weight": 0, "stack": {"id": "minecraft:bread"}},
                                 {"weight": 1, "stack": {"id": "minecraft:diamond", "count": 2}}]}""");
            // "Dev" is the name dev() looks the player up by.
            SERVER = Main.start(GAME_DIR, "Dev");
            BOB = new ServerPlayer(SERVER, "Bob", 0);
            SERVER.getPlayerList().placeNewPlayer(BOB);
        } catch (Exception e) {
            // Any failure fails TestHost's class init; later uses in the same JVM then get
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    public static ServerPlayer dev() {
        return SERVER.getPlayerList().getPlayerByName("Dev");
    }

    /** Sends the command from the local player's connection and returns what the player was told. */
    public static List<String> run(String command) {
        // The slice assumes sendCommand finishes the command before returning; messages that
        // arrive later are missed.
        int before = dev().received.size();
        Minecraft.getInstance().player.connection.sendCommand(command);
        // A copy, since subList is a view that the player's later messages would invalidate.
        return new ArrayList<>(dev().received.subList(before, dev().received.size()));
    }

    public static List<String> runAs(ServerPlayer player, String command) {
        int before = player.received.size();
        SERVER.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return new ArrayList<>(player.received.subList(before, player.received.size()));
    }

    /** Empties the player's inventory, then puts one of each item into it. */
    public static void hold(ServerPlayer player, Item... items) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) player.getInventory().items.set(i, ItemStack.EMPTY);
        for (Item item : items) player.getInventory().add(new ItemStack(item));
    }

    public static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (ItemStack stack : player.getInventory().items) if (stack.is(item)) n += stack.getCount();
        return n;
    }

    private TestHost() {}
}
