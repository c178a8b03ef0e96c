package com.bridetra.stationx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Drives the app's own screens as the host would: starts what an activity asked for, hands results back
class Screens {

    static ActivityMain startMain() {
        // setup() runs create, start and resume, so the views exist before a test touches them.
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    // opens Settings from the drawer of the main screen
    static ActivitySettings openSettings(ActivityMain main) throws ClassNotFoundException {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.drawer_MainAct_item_settings, 0);
        // The drawer item only asks for Settings; next() builds the activity from that request.
        return (ActivitySettings) next(main);
    }

    // opens Settings on one of its tabs
    static ActivitySettings openSettings(ActivityMain main, int tab) throws ClassNotFoundException {
        ActivitySettings settings = openSettings(main);
        settings.findViewById(tab).performClick();
        return settings;
    }

    // clicks a view of a settings tab, shown or not
    static void click(View tab, int id) {
        tab.findViewById(id).performClick();
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    // starts the activity that `from` asked a result of
    static Activity next(Activity from) throws ClassNotFoundException {
        // peek leaves the request queued for back(), so calling next() twice without back() sees
        // the same request again.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // The class is read from the intent's component, so the intent must name its target class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // hands the finished activity's own result back to the activity that started it
    static void back(Activity from, Activity started) {
        // Fails unless the started activity finished, because its result is taken as it stands.
        assertTrue(started.isFinishing());
        // get removes the request, so each next() pairs with exactly one back().
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    // lays a list out 480 wide and `height` high
    static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    // clicks the item at a position of a list, laid out whole
    static void clickItem(RecyclerView list, int position, int viewId) {
        // At 100000 high every item gets bound; the holder of an unbound position would be null
        // and the click would throw.
        layOut(list, 100000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    // picks an item of a list dialog started by `from` and hands the result back
    static void pick(Activity from, int listId, int position) throws ClassNotFoundException {
        Activity dialog = next(from);
        clickItem((RecyclerView) dialog.findViewById(listId), position, 0);
        back(from, dialog);
    }

    // clicks the item of the popup menu shown last
    static void clickPopupItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) find(popup.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    static View find(View root, Class<?> type) {
        // Depth first with the root itself included; the first match wins, and null is returned
        // when nothing matches.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // the key whose label is the symbol, in the keyboard rows of the main screen
    static Button key(ActivityMain main, char symbol) {
        for (int row : new int[]{R.id.Container_ActMain_keyboard_1, R.id.Container_ActMain_keyboard_2,
                R.id.Container_ActMain_keyboard_3, R.id.Container_ActMain_keyboard_4}) {
            ViewGroup keys = main.findViewById(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button key = (Button) keys.getChildAt(i);
                // Only the first character of a label is compared; a key with an empty label would
                // throw here.
                if (key.getText().charAt(0) == symbol) return key;
            }
        }
        // A symbol with no key fails the test at once rather than typing nothing.
        throw new AssertionError("no key " + symbol);
    }

    // types the symbols (spaces left out) and returns what the output display got
    static String type(ActivityMain main, String text) {
        TextView output = main.findViewById(R.id.Display_Up);
        // Only what this call adds is returned, including the spaces the display puts between
        // groups.
        int before = output.getText().length();
        // Spaces are dropped because there is no key for them.
        for (char symbol : text.replace(" ", "").toCharArray()) key(main, symbol).performClick();
        return output.getText().toString().substring(before);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
