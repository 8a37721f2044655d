// Stand-in for Minecraft's Player: name, offline UUID, inventory and level.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, String name) {
        this.level = level;
        this.name = name;
        // The offline-mode UUID, as a single-player world without a login server gives it.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand is always empty here, whereas the game returns the item in the player's
        // off-hand slot.
        return hand == InteractionHand.MAIN_HAND ? getInventory().getSelected() : ItemStack.EMPTY;
    }
}
