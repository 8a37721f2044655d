/*
 * Carries a player's accessible recipes from server to client as a list of entries. The stream
 * codec writes and reads them by hand: a VarInt entry count, then for each entry the id string, a
 * VarInt ingredient count followed by that many resource locations, the result, a VarInt count and
 * a boolean. decode must read the fields in exactly the order encode writes them.
 */
package com.dravirex.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PlayerRecipesSyncPayload(List<Entry> recipes) implements CustomPacketPayload {

    /**
     * owned tells the client whether the receiving player owns the recipe or only has it shared.
     */
    public record Entry(
            String id,
            List<ResourceLocation> ingredients,
            ResourceLocation result,
            int count,
            boolean owned
    ) {
    }

    /**
     * Channel id command_alchemy:player_recipes, the key NetworkRegistry registers the handler
     * under.
     */
    public static final CustomPacketPayload.Type<PlayerRecipesSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "command_alchemy", "player_recipes"));

    public static final StreamCodec<FriendlyByteBuf, PlayerRecipesSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> encode(buf, payload),
                    buf -> decode(buf)
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(FriendlyByteBuf buf, PlayerRecipesSyncPayload pkt) {
        buf.writeVarInt(pkt.recipes.size());
        for (Entry e : pkt.recipes) {
            buf.writeUtf(e.id);
            buf.writeVarInt(e.ingredients.size());
            for (ResourceLocation rl : e.ingredients) {
                buf.writeResourceLocation(rl);
            }
            buf.writeResourceLocation(e.result);
            buf.writeVarInt(e.count);
            buf.writeBoolean(e.owned);
        }
    }

    private static PlayerRecipesSyncPayload decode(FriendlyByteBuf buf) {
        // Example: one entry with two ingredients reads n=1, then the id, ic=2, two locations, the
        // result, the count and the owned flag.
        int n = buf.readVarInt();
        List<Entry> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String id = buf.readUtf();
            int ic = buf.readVarInt();
            List<ResourceLocation> ings = new ArrayList<>(ic);
            for (int j = 0; j < ic; j++) {
                ings.add(buf.readResourceLocation());
            }
            ResourceLocation result = buf.readResourceLocation();
            int count = buf.readVarInt();
            boolean owned = buf.readBoolean();
            list.add(new Entry(id, ings, result, count, owned));
        }
        return new PlayerRecipesSyncPayload(list);
    }
}
