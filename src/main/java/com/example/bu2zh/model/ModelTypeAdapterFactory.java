package com.example.bu2zh.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Hands Gson the generated AutoValue adapters of this package's abstract models:
 * register it with GsonBuilder.registerTypeAdapterFactory before reading them.
 */
public class ModelTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (rawType == TokenResponse.class) {
            return (TypeAdapter<T>) TokenResponse.typeAdapter(gson);
        } else if (rawType == SimpleResponse.class) {
            return (TypeAdapter<T>) SimpleResponse.typeAdapter(gson);
        }
        return null;
    }
}
