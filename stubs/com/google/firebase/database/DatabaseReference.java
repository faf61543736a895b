// Stand-in for Firebase's DatabaseReference: a path in FirebaseDatabase's in-memory tree. Values are mapped
// with Gson; single-value listeners get their snapshot on the main thread after the call returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(this.database, this.path + "/" + name);
    }

    /**
     * The write goes into the in-memory tree at once, and the method returns void, unlike
     * Firebase, whose setValue returns a Task that completes after the write.
     */
    public void setValue(Object value) {
        String[] names = this.path.split("/");
        JsonObject parent = this.database.root;
        for (int i = 0; i < names.length - 1; i++) {
            if (!(parent.get(names[i]) instanceof JsonObject)) {
                parent.add(names[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(names[i]);
        }
        parent.add(names[names.length - 1], new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(find());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private JsonElement find() {
        JsonElement node = this.database.root;
        for (String name : this.path.split("/")) {
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(name);
        }
        return node == null ? null : node.deepCopy();
    }
}
