// Stand-in for DataFixerUpper: a two-way converter between a value and Gson JSON (replaces DynamicOps-based codecs).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public interface Codec<A> {
    Codec<String> STRING = of(Codec::decodeString, JsonPrimitive::new);
    Codec<Integer> INT = of(Codec::decodeInt, JsonPrimitive::new);
    Codec<Float> FLOAT = of(Codec::decodeFloat, JsonPrimitive::new);
    Codec<Boolean> BOOL = of(Codec::decodeBool, JsonPrimitive::new);

    // Host-facing: throws IllegalArgumentException with a readable message on bad input.
    A decode(JsonElement json);

    // Host-facing.
    JsonElement encode(A value);

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.xmap(v -> {
            if (v < min || v > max) {
                throw new IllegalArgumentException("Value " + v + " outside of range [" + min + ":" + max + "]");
            }
            return v;
        }, v -> v);
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.xmap(v -> {
            if (v < min || v > max) {
                throw new IllegalArgumentException("Value " + v + " outside of range [" + min + ":" + max + "]");
            }
            return v;
        }, v -> v);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(json -> {
            A value = decode(json);
            try {
                return to.apply(value);
            } catch (RuntimeException e) {
                throw failure(e);
            }
        }, value -> encode(from.apply(value)));
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (!(json instanceof JsonArray array)) {
                throw new IllegalArgumentException("Not a list: " + json);
            }
            List<A> list = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                try {
                    list.add(decode(array.get(i)));
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException("Bad element at index " + i + ": " + e.getMessage(), e);
                }
            }
            return Collections.unmodifiableList(list);
        }, list -> {
            JsonArray array = new JsonArray();
            for (A value : list) {
                array.add(encode(value));
            }
            return array;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject obj) {
                JsonElement json = obj.get(name);
                if (json == null || json.isJsonNull()) {
                    throw new IllegalArgumentException("No key " + name + " in MapLike[" + obj + "]");
                }
                return self.decode(json);
            }

            @Override
            public void encode(A value, JsonObject out) {
                out.add(name, self.encode(value));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(JsonObject obj) {
                JsonElement json = obj.get(name);
                return json == null || json.isJsonNull() ? Optional.empty() : Optional.of(self.decode(json));
            }

            @Override
            public void encode(Optional<A> value, JsonObject out) {
                value.ifPresent(v -> out.add(name, self.encode(v)));
            }
        };
    }

    // Absent -> default; present but invalid -> fails. Encoding omits a value equal to the default.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject obj) {
                JsonElement json = obj.get(name);
                return json == null || json.isJsonNull() ? defaultValue : self.decode(json);
            }

            @Override
            public void encode(A value, JsonObject out) {
                if (!Objects.equals(value, defaultValue)) {
                    out.add(name, self.encode(value));
                }
            }
        };
    }

    private static <A> Codec<A> of(Function<JsonElement, ? extends A> decoder, Function<? super A, JsonElement> encoder) {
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

    private static IllegalArgumentException failure(RuntimeException e) {
        if (e instanceof IllegalArgumentException iae && iae.getMessage() != null) {
            return iae;
        }
        return new IllegalArgumentException("Invalid value: " + e, e);
    }

    private static String decodeString(JsonElement json) {
        if (json instanceof JsonPrimitive p && p.isString()) {
            return p.getAsString();
        }
        throw new IllegalArgumentException("Not a string: " + json);
    }

    private static Integer decodeInt(JsonElement json) {
        if (json instanceof JsonPrimitive p && p.isNumber()) {
            try {
                return p.getAsBigDecimal().intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                // not a whole number in int range; fall through to the failure below
            }
        }
        throw new IllegalArgumentException("Not an int: " + json);
    }

    private static Float decodeFloat(JsonElement json) {
        if (json instanceof JsonPrimitive p && p.isNumber()) {
            return p.getAsFloat();
        }
        throw new IllegalArgumentException("Not a number: " + json);
    }

    private static Boolean decodeBool(JsonElement json) {
        if (json instanceof JsonPrimitive p && p.isBoolean()) {
            return p.getAsBoolean();
        }
        throw new IllegalArgumentException("Not a boolean: " + json);
    }
}
