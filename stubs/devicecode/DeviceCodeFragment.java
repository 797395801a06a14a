package devicecode;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import auth.AuthError;

/**
 * Stand-in for the sign-in library's device-code dialog: keeps the request state or the error its
 * response listener hands it, and the dialog it shows.
 */
public class DeviceCodeFragment extends DialogFragment {
    public Dialog dialog;
    public RequestState requestState;
    public AuthError error;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    public void onError(AuthError error) {
        this.error = error;
    }

    public void setRequestState(RequestState requestState) {
        this.requestState = requestState;
    }

    public static final class RequestState {
        public String userCode;
        public long expiresIn;
    }
}
