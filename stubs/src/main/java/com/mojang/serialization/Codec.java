// Stand-in for DataFixerUpper: a two-way converter between a value and Gson JSON; decoding fails with a message.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Works only on Gson trees, whereas the library's Codec works over any DynamicOps and returns a
 * DataResult.
 */
public interface Codec<A> {
    Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonPrimitive::getAsString);
    /**
     * Rejects fractions such as 1.5, whereas the library's INT accepts any number and truncates
     * it.
     */
    Codec<Integer> INT = primitive("an int", p -> p.isNumber() && p.getAsDouble() == p.getAsInt(), JsonPrimitive::getAsInt);
    Codec<Float> FLOAT = primitive("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat);

    /** Host side: the value, or an IllegalArgumentException saying what is wrong. */
    A decode(JsonElement json);

    JsonElement encode(A value);

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.xmap(v -> {
            if (v < min || v > max) {
                throw new IllegalArgumentException("Value " + v + " outside of range [" + min + ":" + max + "]");
            }
            return v;
        }, v -> v);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(json -> to.apply(decode(json)), value -> encode(from.apply(value)));
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (!json.isJsonArray()) {
                throw new IllegalArgumentException("Not a list: " + json);
            }
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return List.copyOf(list);
        }, list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(name, json -> {
            if (json == null) {
                throw new IllegalArgumentException("No key " + name);
            }
            return decode(json);
        }, this::encode);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(name, json -> json == null ? Optional.empty() : Optional.of(decode(json)),
                value -> value.map(this::encode).orElse(null));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of(name, json -> json == null ? defaultValue : decode(json),
                value -> value.equals(defaultValue) ? null : encode(value));
    }

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }

            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> test, Function<JsonPrimitive, A> read) {
        return of(json -> {
            if (!json.isJsonPrimitive() || !test.test(json.getAsJsonPrimitive())) {
                throw new IllegalArgumentException("Not " + what + ": " + json);
            }
            return read.apply(json.getAsJsonPrimitive());
        }, value -> value instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(value.toString()));
    }
}
