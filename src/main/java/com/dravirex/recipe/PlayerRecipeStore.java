/*
 * Keeps every player's owned recipes in memory, keyed by owner, and mirrors each owner's list to a
 * JSON file named after the owner's UUID under the world's command_alchemy/players folder. init
 * must run at server start to create the folder, build the single shared instance and load all
 * files; until then get returns null. Each change updates the map first and then rewrites that
 * owner's whole file. Ids are compared without regard to case, so addRecipe refuses an id that
 * differs from an existing one only in case.
 */
package com.dravirex.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class PlayerRecipeStore {

    /**
     * The single shared instance, replaced on each init.
     */
    private static PlayerRecipeStore instance;

    private final Path baseDir;
    /**
     * Maps an owner's UUID to that owner's recipes; each owner's list is saved as one file.
     */
    private final Map<UUID, List<PlayerOwnedRecipe>> byOwner = new HashMap<>();

    private PlayerRecipeStore(Path baseDir) {
        this.baseDir = baseDir;
    }

    public static void init(MinecraftServer server) {
        Path root = server.getWorldPath(LevelResource.ROOT)
                .resolve("command_alchemy")
                .resolve("players");
        // A failure to create the folder is ignored; if the folder is still missing, loadAll
        // starts empty.
        try {
            Files.createDirectories(root);
        } catch (Exception ignored) {
        }
        instance = new PlayerRecipeStore(root);
        instance.loadAll();
    }

    public static PlayerRecipeStore get() {
        return instance;
    }

    /**
     * Owned recipes come first, then recipes from other owners whose share set contains the
     * player. Example: if A owns r1 and B shares r2 with A, accessibleTo(A) is [r1, r2].
     */
    public List<PlayerOwnedRecipe> accessibleTo(UUID player) {
        List<PlayerOwnedRecipe> out = new ArrayList<>(getOwned(player));
        for (Map.Entry<UUID, List<PlayerOwnedRecipe>> e : byOwner.entrySet()) {
            if (e.getKey().equals(player)) continue;
            for (PlayerOwnedRecipe r : e.getValue()) {
                if (r.sharedWith().contains(player)) out.add(r);
            }
        }
        return out;
    }

    public List<PlayerOwnedRecipe> getOwned(UUID player) {
        // An owner with no entry gets an empty immutable list.
        return byOwner.getOrDefault(player, List.of());
    }

    public Optional<PlayerOwnedRecipe> findOwned(UUID owner, String id) {
        return getOwned(owner).stream()
                .filter(r -> r.id().equalsIgnoreCase(id))
                .findFirst();
    }

    public boolean addRecipe(PlayerOwnedRecipe recipe) {
        List<PlayerOwnedRecipe> list = byOwner.computeIfAbsent(
                recipe.owner(), k -> new ArrayList<>());
        // A duplicate id, ignoring case, returns false before anything is saved.
        if (list.stream().anyMatch(r -> r.id().equalsIgnoreCase(recipe.id()))) {
            return false;
        }
        list.add(recipe);
        save(recipe.owner());
        return true;
    }

    /**
     * Removes every recipe of this owner with a matching id, ignoring case, and writes the file
     * only if at least one was removed.
     */
    public boolean removeRecipe(UUID owner, String id) {
        List<PlayerOwnedRecipe> list = byOwner.get(owner);
        if (list == null) return false;
        boolean removed = list.removeIf(r -> r.id().equalsIgnoreCase(id));
        if (removed) save(owner);
        return removed;
    }

    public boolean shareRecipe(UUID owner, String id, UUID target) {
        Optional<PlayerOwnedRecipe> opt = findOwned(owner, id);
        if (opt.isEmpty()) return false;
        // Set.add returns false when the target is already present, so sharing twice reports false
        // and skips saving.
        if (!opt.get().sharedWith().add(target)) return false;
        save(owner);
        return true;
    }

    public boolean unshareRecipe(UUID owner, String id, UUID target) {
        Optional<PlayerOwnedRecipe> opt = findOwned(owner, id);
        if (opt.isEmpty()) return false;
        // Likewise, removing a target that isn't in the set reports false and writes nothing.
        if (!opt.get().sharedWith().remove(target)) return false;
        save(owner);
        return true;
    }

    private void loadAll() {
        // Clears the map first, so a reload never keeps recipes from files that are gone.
        byOwner.clear();
        if (!Files.isDirectory(baseDir)) return;
        try (Stream<Path> stream = Files.list(baseDir)) {
            // Only .json files are read, and each loads on its own; an error while listing keeps
            // whatever has loaded so far.
            stream.filter(p -> p.toString().endsWith(".json"))
                    .forEach(this::loadOne);
        } catch (Exception ignored) {
        }
    }

    private void loadOne(Path file) {
        try {
            String name = file.getFileName().toString();
            // Strips the five-character .json suffix; the rest must parse as a UUID, or the whole
            // file is skipped.
            String uuidStr = name.substring(0, name.length() - 5);
            UUID owner = UUID.fromString(uuidStr);
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            List<PlayerOwnedRecipe> list = new ArrayList<>();
            for (JsonElement elem : root.getAsJsonArray("recipes")) {
                // A malformed entry is skipped on its own, so the owner's other recipes still load.
                try {
                    JsonObject o = elem.getAsJsonObject();
                    String id = o.get("id").getAsString();
                    List<ResourceLocation> ings = new ArrayList<>();
                    for (JsonElement i : o.getAsJsonArray("ingredients")) {
                        ings.add(ResourceLocation.parse(i.getAsString()));
                    }
                    ResourceLocation result = ResourceLocation.parse(o.get("result").getAsString());
                    // count defaults to 1 when absent, and sharedWith is also optional.
                    int count = o.has("count") ? o.get("count").getAsInt() : 1;
                    Set<UUID> shared = new HashSet<>();
                    if (o.has("sharedWith")) {
                        for (JsonElement s : o.getAsJsonArray("sharedWith")) {
                            shared.add(UUID.fromString(s.getAsString()));
                        }
                    }
                    list.add(new PlayerOwnedRecipe(id, owner, shared, ings, result, count));
                } catch (Exception ignored) {
                }
            }
            // Replaces any list already held for this owner; a file that fails before this point
            // adds nothing.
            byOwner.put(owner, list);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rewrites the owner's whole file from the in-memory list and writes count and sharedWith for
     * every entry, so loadOne reads them back unchanged.
     */
    private void save(UUID owner) {
        try {
            JsonObject root = new JsonObject();
            JsonArray arr = new JsonArray();
            for (PlayerOwnedRecipe r : getOwned(owner)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", r.id());
                JsonArray ings = new JsonArray();
                for (ResourceLocation rl : r.ingredients()) {
                    ings.add(rl.toString());
                }
                o.add("ingredients", ings);
                o.addProperty("result", r.result().toString());
                o.addProperty("count", r.resultCount());
                JsonArray shared = new JsonArray();
                for (UUID u : r.sharedWith()) {
                    shared.add(u.toString());
                }
                o.add("sharedWith", shared);
                arr.add(o);
            }
            root.add("recipes", arr);
            // Exceptions while writing are caught and ignored, so the in-memory change stands
            // either way.
            Files.writeString(baseDir.resolve(owner + ".json"), root.toString());
        } catch (Exception ignored) {
        }
    }
}
