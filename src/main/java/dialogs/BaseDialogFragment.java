package dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

// Base class of the app's dialogs; shows a dialog by adding it in its own fragment transaction.
public class BaseDialogFragment extends DialogFragment {

	@Override
	public void show (FragmentManager fragmentManager, String tag) {
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(this, tag); // no container: the fragment is not placed in a layout
		transaction.commitAllowingStateLoss();
	}

}
