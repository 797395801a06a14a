package app.util;

/**
 * An exception with a message and, optionally, the cause it wraps.
 */
public class LogException extends Exception {

    public LogException(String message) {
        super(message);
    }

    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
