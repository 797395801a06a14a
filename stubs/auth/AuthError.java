package auth;

/**
 * Stand-in for the sign-in library's error: a code, a type and a message.
 */
public final class AuthError {
    public final int code;
    public final String type;
    public final String message;

    public AuthError(int code, String type, String message) {
        this.code = code;
        this.type = type;
        this.message = message;
    }
}
