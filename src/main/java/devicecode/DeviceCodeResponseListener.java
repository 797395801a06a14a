/*
 * Turns a device-code auth response into request state for the DeviceCodeFragment. A response
 * carrying an AuthError goes straight to owner.onError. Otherwise the user code and expiry are
 * read from its JSON and stored through setRequestState.
 */
package devicecode;

import auth.AuthError;
import auth.AuthResponse;
import auth.DeviceCodeClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceCodeResponseListener implements DeviceCodeClient.DeviceCodeListener {
    public final DeviceCodeFragment owner;

    public DeviceCodeResponseListener(DeviceCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(AuthResponse authResponse) {
        AuthError error = authResponse.error;
        if (error != null) {
            owner.onError(error);
            return;
        }
        JSONObject jsonObject = authResponse.jsonObject;
        DeviceCodeFragment.RequestState requestState = new DeviceCodeFragment.RequestState();
        // If either key is absent or has the wrong type, getString or getLong throws and the owner
        // gets a malformed-response error instead. setRequestState is reached only when both
        // values were read.
        try {
            requestState.userCode = jsonObject.getString("user_code");
            requestState.expiresIn = jsonObject.getLong("expires_in");
        } catch (JSONException e) {
            owner.onError(new AuthError(0, "", "Malformed server response"));
            return;
        }
        owner.setRequestState(requestState);
    }
}
