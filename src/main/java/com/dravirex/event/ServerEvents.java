package com.dravirex.event;

import com.dravirex.DraviRex;
import com.dravirex.command.ConfigCommands;
import com.dravirex.command.MixCommands;
import com.dravirex.network.NetworkRegistry;
import com.dravirex.recipe.PlayerRecipeStore;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Game-bus handlers: the personal recipe store, the commands, and the sync on login.
 */
@EventBusSubscriber(modid = DraviRex.MOD_ID)
public final class ServerEvents {

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // The store is ready before any player logs in or any command runs.
        PlayerRecipeStore.init(event.getServer());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Config aliases and macros run their targets by text at execution time, so they may name
        // these commands.
        MixCommands.register(event.getDispatcher());
        ConfigCommands.register(event.getDispatcher());
    }

    /** Sends the joining player the personal recipes they own or that are shared with them. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only the server-side player gets a sync.
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkRegistry.syncTo(player);
        }
    }

    private ServerEvents() {}
}
