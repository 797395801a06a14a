package auth;

/**
 * Stand-in for the sign-in library's device-code client: the listener its replies go to.
 */
public final class DeviceCodeClient {
    public interface DeviceCodeListener {
        void onResponse(AuthResponse authResponse);
    }
}
