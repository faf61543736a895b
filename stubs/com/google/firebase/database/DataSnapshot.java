// Stand-in for Firebase's DataSnapshot: what was stored at a path, mapped back to a class with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (this.value == null || this.value.isJsonNull()) {
            return null;
        }
        return new Gson().fromJson(this.value, valueType);
    }
}
