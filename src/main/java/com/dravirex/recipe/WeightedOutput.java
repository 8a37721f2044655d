/*
 * Pairs a weight with a result stack for MixRecipe's weighted roll. CODEC reads the weight and
 * stack fields from recipe data, and STREAM_CODEC sends the weight and then the stack over the
 * network.
 */
package com.dravirex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record WeightedOutput(int weight, ItemStack stack) {

    public static final Codec<WeightedOutput> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("weight").forGetter(WeightedOutput::weight),
            ItemStack.CODEC.fieldOf("stack").forGetter(WeightedOutput::stack)
    ).apply(instance, WeightedOutput::new));

    /**
     * The weight goes first as a plain int, then the stack, matching the constructor's order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WeightedOutput> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, WeightedOutput::weight,
                    ItemStack.STREAM_CODEC, WeightedOutput::stack,
                    WeightedOutput::new
            );
}
