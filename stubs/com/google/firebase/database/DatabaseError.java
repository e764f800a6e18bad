// Stand-in for the Firebase realtime database: why a read failed.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final Exception cause;

    DatabaseError(String message, Exception cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return cause.toString();
    }

    /**
     * A plain RuntimeException here; Firebase returns a DatabaseException.
     */
    public RuntimeException toException() {
        return new RuntimeException(message, cause);
    }
}
