// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** Stand-in: every message this player was told, in order, for the host to print and tests to read. */
    public final List<String> received = new ArrayList<>();
    private final int permissionLevel;

    /** Stand-in: a player of that name, with the permission level that the op list would give. */
    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(server.overworld(), name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public void sendSystemMessage(Component message) {
        received.add(message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }
}
