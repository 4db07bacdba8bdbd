package base;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Back closes the open drawer first; with the drawer closed it does the activity's default back.
 */
public final class DrawerBackCallback extends OnBackPressedCallback {
    public final ComponentActivity activity;
    public final DrawerLayout drawerLayout;

    public DrawerBackCallback(ComponentActivity activity, DrawerLayout drawerLayout) {
        super(true);
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void handleOnBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Out of the way for one press, so the activity's own back runs.
            setEnabled(false);
            activity.getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    }
}
