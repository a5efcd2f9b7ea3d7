// Stand-in for DataFixerUpper: a codec for one field (or, built by RecordCodecBuilder, all fields) of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject obj);

    public abstract void encode(A value, JsonObject out);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    static <A> MapCodec<A> of(String name, Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject obj) {
                JsonElement json = obj.get(name);
                // A missing or JSON-null field reaches the decoder as null in this stub, and
                // nothing is wrapped in a DataResult; DataFixerUpper decodes through DynamicOps
                // and reports failures as error results.
                return decoder.apply(json == null || json.isJsonNull() ? null : json);
            }

            @Override
            public void encode(A value, JsonObject out) {
                JsonElement json = encoder.apply(value);
                if (json != null) {
                    out.add(name, json);
                }
            }
        };
    }

    public Codec<A> codec() {
        return Codec.of(json -> {
            if (!json.isJsonObject()) {
                // A value that is not an object throws here, while DataFixerUpper returns an error
                // DataResult instead of throwing.
                throw new IllegalArgumentException("Not a JSON object: " + json);
            }
            return decode(json.getAsJsonObject());
        }, value -> {
            JsonObject out = new JsonObject();
            encode(value, out);
            return out;
        });
    }
}
