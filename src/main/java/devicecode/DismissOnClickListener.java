/*
 * Closes the owning DeviceCodeFragment's dialog on any click of the view this listener is attached
 * to.
 */
package devicecode;

import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    public final DeviceCodeFragment owner;

    public DismissOnClickListener(DeviceCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
