// Stand-in for DataFixerUpper: a codec for one or more fields of a JSON object.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    // Throws IllegalArgumentException with a readable message on bad input.
    public abstract A decode(JsonObject obj);

    public abstract void encode(A value, JsonObject out);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                if (!(json instanceof JsonObject obj)) {
                    throw new IllegalArgumentException("Not a JSON object: " + json);
                }
                return MapCodec.this.decode(obj);
            }

            @Override
            public JsonElement encode(A value) {
                JsonObject out = new JsonObject();
                MapCodec.this.encode(value, out);
                return out;
            }
        };
    }
}
