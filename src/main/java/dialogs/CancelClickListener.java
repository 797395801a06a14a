/*
 * Cancel-button handler for ConfirmDialog: it calls listener.onCancel before dismissing, so the
 * listener must be set or the click throws NullPointerException.
 */
package dialogs;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
	public final ConfirmDialog dialog;

	public CancelClickListener(ConfirmDialog confirmDialog) {
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onCancel();
		dialog.dismiss();
	}

}
