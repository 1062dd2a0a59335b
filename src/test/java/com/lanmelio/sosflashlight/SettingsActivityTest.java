/*
 * Checks that the settings screen stores TIMESTEP and LOOPTIME in the default shared preferences,
 * that an encode screen opened afterwards uses the saved step, and that an empty field keeps the
 * stored value.
 */
package com.lanmelio.sosflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static void save(Activity settings, String timeStep, String loopTime) {
        ((EditText) settings.findViewById(R.id.editTimeStep)).setText(timeStep);
        ((EditText) settings.findViewById(R.id.editLoopTime)).setText(loopTime);
        settings.findViewById(R.id.btnSave).performClick();
        // Saving must also close the screen.
        assertTrue(settings.isFinishing());
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedTimeStepDrivesTheEncodeScreen() {
        Activity main = App.start(true).get();
        save(App.open(main, R.id.imageBtnSettings).get(), "300", "3");

        // The encode screen is opened after saving, so it reads the 300 ms step when it is
        // created.
        Activity encode = App.open(main, R.id.imageBtnEncode).get();
        ((EditText) encode.findViewById(R.id.editText)).setText("E");
        encode.findViewById(R.id.onOffFlashlight).performClick();
        // A single E with a 300 ms step gives one dark step, then one 300 ms dit.
        assertEquals("_300 .300 ", App.run(encode, 600000));
        // The loop time is checked only in the preferences, since the encode screen plays its
        // message once.
        assertEquals(3, prefs().getInt("LOOPTIME", 1));
    }

    @Test
    public void emptyFieldKeepsTheStoredValue() {
        // The step is stored before the settings screen opens, so its field starts at 500.
        // LOOPTIME was never stored, so its field shows the default 1.
        prefs().edit().putInt("TIMESTEP", 500).apply();
        Activity settings = App.open(App.start(true).get(), R.id.imageBtnSettings).get();
        assertEquals("500", App.text(settings, R.id.editTimeStep));
        assertEquals("1", App.text(settings, R.id.editLoopTime));

        save(settings, "", "2");
        assertEquals(500, prefs().getInt("TIMESTEP", 1200));
        assertEquals(2, prefs().getInt("LOOPTIME", 1));
    }
}
