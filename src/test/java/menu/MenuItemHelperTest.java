/*
 * Checks that MenuItemHelper.setDescription sets a menu item's content description, using a real
 * item taken from a PopupMenu, and that a null item throws NullPointerException.
 */
package menu;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MenuItemHelperTest {

    @Test
    public void setsTheItemsDescription() {
        View anchor = new View(RuntimeEnvironment.getApplication());
        MenuItem item = new PopupMenu(anchor.getContext(), anchor).getMenu().add("Share");
        MenuItemHelper.setDescription(item, "Send");
        assertEquals("Send", item.getContentDescription().toString());
        assertThrows(NullPointerException.class, () -> MenuItemHelper.setDescription(null, "x"));
    }
}
