// Stand-in for DataFixerUpper's MapCodec: decodes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

@FunctionalInterface
public interface MapCodec<A> {
    /** Stand-in: decodes from the fields of one JSON object. */
    A read(JsonObject obj);

    /**
     * The getter is ignored here; the real codec uses it to encode.
     */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }

    default Codec<A> codec() {
        return json -> read(json.getAsJsonObject());
    }
}
