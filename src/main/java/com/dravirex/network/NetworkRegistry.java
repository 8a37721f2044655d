/*
 * Registers the server-to-client recipe sync packet and builds it for each player. syncTo reads
 * the recipe store, turns every recipe the player can access into an entry, and sends the list. On
 * the client, the handler queues an update of the recipe cache. syncTo does nothing until the
 * store has been initialised.
 */
package com.dravirex.network;

import com.dravirex.client.PlayerRecipeClientCache;
import com.dravirex.recipe.PlayerOwnedRecipe;
import com.dravirex.recipe.PlayerRecipeStore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "command_alchemy")
public final class NetworkRegistry {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // Payload handlers run off the client's main thread, so enqueueWork defers the cache
        // update to it.
        registrar.playToClient(
                PlayerRecipesSyncPayload.TYPE,
                PlayerRecipesSyncPayload.STREAM_CODEC,
                (PlayerRecipesSyncPayload payload, IPayloadContext ctx) ->
                        ctx.enqueueWork(() -> PlayerRecipeClientCache.update(payload))
        );
    }

    public static void syncTo(ServerPlayer player) {
        PlayerRecipeStore store = PlayerRecipeStore.get();
        // get() returns null before PlayerRecipeStore.init has run, in which case nothing is sent.
        if (store == null) return;
        UUID uuid = player.getUUID();
        List<PlayerOwnedRecipe> accessible = store.accessibleTo(uuid);
        List<PlayerRecipesSyncPayload.Entry> entries = new ArrayList<>(accessible.size());
        for (PlayerOwnedRecipe r : accessible) {
            // owned is true only for recipes this player owns; recipes shared by others go out
            // with owned false.
            entries.add(new PlayerRecipesSyncPayload.Entry(
                    r.id(),
                    r.ingredients(),
                    r.result(),
                    r.resultCount(),
                    r.owner().equals(uuid)
            ));
        }
        player.connection.send(new PlayerRecipesSyncPayload(entries));
    }
}
