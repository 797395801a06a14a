package app.util;

/**
 * Exception con un mensaje y, opcionalmente, la causa original.
 */
public class LogException extends Exception {

    public LogException(String message) {
        super(message);
    }

    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
