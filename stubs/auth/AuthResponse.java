package auth;

import org.json.JSONObject;

/**
 * Stand-in for the sign-in library's server reply: the reply's JSON, or the error it carries.
 */
public final class AuthResponse {
    public final JSONObject jsonObject;
    public final AuthError error;

    public AuthResponse(JSONObject jsonObject, AuthError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }
}
