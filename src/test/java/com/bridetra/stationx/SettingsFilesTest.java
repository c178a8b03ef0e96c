/*
 * Covers the Default, Save and Load buttons of the machine tab in Settings, along with deleting a
 * saved file from the load dialog. The Screens helpers start each dialog the settings screen asks
 * for and hand the dialog's result back by hand. Saved files go into an ENG folder under the app's
 * files directory.
 */
package com.bridetra.stationx;

import static com.bridetra.stationx.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// Default, Save, Load and delete, shared by the three tabs of Settings
@RunWith(RobolectricTestRunner.class)
public class SettingsFilesTest {

    @Test
    public void defaultAsksFirstThenLoadsTheTabsDefaults() throws Exception {
        ActivitySettings settings = openSettings(startMain());
        MachineSettingsView view = settings.machineView;
        // The order is reversed first so that restoring the defaults is visible afterwards.
        view.setRotorsOrder(new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2, 1});
        click(view, R.id.B_FragSetMachine_Default);
        Activity confirm = next(settings);
        // Answering No to the confirm dialog changes nothing, and the first rotor stays at 10.
        click(confirm, R.id.B_DialogConfirm_No);
        back(settings, confirm);
        assertEquals(10, view.getRotorsOrder()[0]);

        click(view, R.id.B_FragSetMachine_Default);
        confirm = next(settings);
        click(confirm, R.id.B_DialogConfirm_Yes);
        back(settings, confirm);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, view.getRotorsOrder());
    }

    @Test
    public void saveLoadAndDeleteAFileOfSettings() throws Exception {
        ActivitySettings settings = openSettings(startMain());
        MachineSettingsView view = settings.machineView;
        view.setRotorsOrder(new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2, 1});
        click(view, R.id.B_FragSetMachine_Save);
        Activity save = next(settings);
        // With the name field empty, Save only shows a toast and keeps the dialog open.
        click(save, R.id.B_File_Save);
        assertFalse(save.isFinishing());
        assertEquals("Empty filename!", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.Display_FileName)).setText("reversed");
        click(save, R.id.B_File_Save);
        back(settings, save);
        // The name typed into the field becomes the file name inside ENG.
        assertTrue(new File(settings.getFilesDir(), "ENG/reversed").isFile());

        // Putting the default order back first means the next assertion can only pass if the
        // loaded file is what set the values.
        view.setRotorsOrder(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        click(view, R.id.B_FragSetMachine_Load);
        Activity load = next(settings);
        LinearLayout files = load.findViewById(R.id.Fragment_Load_File_Container);
        // The saved file is the only one, so it is the first row of the list.
        assertEquals(1, files.getChildCount());
        click(files.getChildAt(0), R.id.tv_Fragment_Load_File_Name);
        back(settings, load);
        assertArrayEquals(new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2, 1}, view.getRotorsOrder());
        // Loading sets the machine of the settings screen as well, not only the fields of the tab.
        assertEquals(10, settings._engine.getRotorIndexes()[0]);

        click(view, R.id.B_FragSetMachine_Load);
        load = next(settings);
        files = load.findViewById(R.id.Fragment_Load_File_Container);
        click(files.getChildAt(0), R.id.B_Fragment_Load_File_Delete);
        // Delete asks for confirmation in a dialog of its own, started by the load dialog. Its
        // result goes back to the load dialog, not to Settings.
        Activity delete = next(load);
        click(delete, R.id.B_DeleteDialog_Positive);
        back(load, delete);
        // Once the last file is gone, the list is rebuilt with a single "NONE" row.
        assertEquals(1, files.getChildCount());
        assertEquals("NONE", ((android.widget.TextView) files.getChildAt(0)).getText().toString());
        assertFalse(new File(settings.getFilesDir(), "ENG/reversed").exists());

        // A file of zero bytes cannot be read back as settings.
        assertTrue(new File(settings.getFilesDir(), "ENG/empty").createNewFile());
        click(view, R.id.B_FragSetMachine_Load);
        load = next(settings);
        click(((LinearLayout) load.findViewById(R.id.Fragment_Load_File_Container)).getChildAt(0), R.id.tv_Fragment_Load_File_Name);
        back(settings, load);
        // A failed load shows the exception's text in a toast, and the machine keeps the order
        // loaded before.
        assertEquals("java.io.EOFException", ShadowToast.getTextOfLatestToast());
        assertEquals(10, settings._engine.getRotorIndexes()[0]);
    }
}
