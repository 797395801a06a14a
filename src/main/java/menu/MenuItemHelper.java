/*
 * Static helper that sets the accessibility content description on a menu item.
 */
package menu;

import android.view.MenuItem;

public final class MenuItemHelper {

    public static void setDescription(final MenuItem item, final CharSequence description) {
        item.setContentDescription(description);
    }


}
