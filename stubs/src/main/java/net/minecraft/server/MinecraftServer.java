// Stand-in for Minecraft's integrated server: its world folder, datapack recipes, players and commands.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands;

    /** Stand-in: starts the server on that world folder, as the game does when a world is opened. */
    public MinecraftServer(Path worldDir) throws Exception {
        this.worldDir = worldDir;
        Files.createDirectories(worldDir.resolve("datapacks"));
        List<Path> packs = new ArrayList<>();
        for (URL url : Collections.list(getClass().getClassLoader().getResources("data"))) {
            // Only folder entries on the classpath become packs, so data inside jars is skipped,
            // whereas the game also reads data from mod jars.
            if (url.getProtocol().equals("file")) packs.add(Path.of(url.toURI()).getParent());
        }
        try (Stream<Path> dirs = Files.list(worldDir.resolve("datapacks"))) {
            // Only folders are loaded, in name order, so zipped datapacks are skipped, whereas the
            // game also loads zips and follows its own pack order.
            packs.addAll(dirs.filter(Files::isDirectory).sorted().toList());
        }
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Path pack : packs) loadRecipes(pack.resolve("data"), recipes);
        recipeManager.replaceRecipes(recipes);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        commands = new Commands();
    }

    private static void loadRecipes(Path data, List<RecipeHolder<?>> out) throws IOException {
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                Path rel = data.relativize(file);
                if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("recipe")) continue;
                String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5));
                try {
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
                    if (serializer == null) throw new IllegalStateException("Unknown recipe type " + json.get("type"));
                    out.add(new RecipeHolder<Recipe<?>>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow()));
                } catch (RuntimeException e) {
                    System.err.println("Parsing error loading recipe " + id + ": " + e.getMessage());
                }
            }
        }
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RegistryAccess registryAccess() {
        // Always the empty access, unlike the game's server, which returns its loaded registries.
        return RegistryAccess.EMPTY;
    }
}
