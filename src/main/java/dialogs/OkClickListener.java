/*
 * OK-button handler for ConfirmDialog: it dismisses first, then calls listener.onConfirm, so the
 * listener must not be null.
 */
package dialogs;

import android.view.View;

public final class OkClickListener implements View.OnClickListener {
	public final ConfirmDialog dialog;

	public OkClickListener(ConfirmDialog confirmDialog) {
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.listener.onConfirm();
	}

}
