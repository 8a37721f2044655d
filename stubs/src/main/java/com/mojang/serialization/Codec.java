// Stand-in for DataFixerUpper's Codec: decodes JSON values through Gson.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = JsonElement::getAsInt;

    /** Stand-in: decodes one JSON value, throwing on bad data. */
    A read(JsonElement json);

    /**
     * Ignores ops and casts the input to a JsonElement, unlike DataFixerUpper, where parse decodes
     * through whichever DynamicOps it is given.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read((JsonElement) input));
        } catch (RuntimeException e) {
            return DataResult.error(() -> String.valueOf(e.getMessage()));
        }
    }

    default Codec<List<A>> listOf() {
        return json -> {
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) out.add(read(e));
            return out;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return obj -> {
            if (!obj.has(name)) throw new IllegalStateException("No key " + name + " in " + obj);
            return read(obj.get(name));
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return obj -> obj.has(name) ? Optional.of(read(obj.get(name))) : Optional.empty();
    }
}
