// Stand-in for the server side of a player's connection: payloads reach the local client in the same JVM.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Encodes the payload with its registered codec and hands the decoded copy to the client's handler. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void send(T payload) {
        Minecraft mc = Minecraft.getInstance();
        // Only the local player has a client; other players' packets have nowhere to go.
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.CLIENTBOUND.get(payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.server.registryAccess());
        registration.codec().encode(buf, payload);
        // Handed work runs at once on the sending thread, not the client's main thread.
        registration.handler().handle(registration.codec().decode(buf), task -> CompletableFuture.runAsync(task, Runnable::run));
    }
}
