/*
 * Starts the game from the AdShowCallback's CoinsDialog once the ad-failure message is closed.
 */
package dialogs;

public final class DismissCallback implements MessageDialog.Listener {
	public final AdShowCallback owner;

	public DismissCallback(AdShowCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		CoinsDialog.startGame(owner.dialog);
	}
}
