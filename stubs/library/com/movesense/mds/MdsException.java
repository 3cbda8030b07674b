// Stand-in for the sensor library com.movesense.mds (not served by any registry here): an error of
// a request or of the connection, with its status code and, for a lost link, the Bluetooth cause.
package com.movesense.mds;

public class MdsException extends Exception {
    private final int statusCode;

    public MdsException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public MdsException(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
