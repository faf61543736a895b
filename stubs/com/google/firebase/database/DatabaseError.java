// Stand-in for Firebase's DatabaseError: the message of a failed read.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
