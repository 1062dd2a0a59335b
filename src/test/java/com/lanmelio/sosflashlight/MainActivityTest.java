/*
 * Checks the main screen on a device set up by App.start: the repeating SOS toggle, its restart
 * after recreation, the buttons that stop it and open other screens, the Morse info dialog, the
 * no-flash dialog and the ad banner.
 */
package com.lanmelio.sosflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void toggleFlashesSosOverAndOverUntilUnchecked() {
        Activity main = App.start(true).get();
        // The logged times add up to 44200 ms. The next change would come at 45400, past the 45000
        // window, so only one dit of the second pass shows.
        main.findViewById(R.id.onOffFlashlight).performClick();

        // One timestep (1200 ms) first; a letter gap is 1200 + 3600; the pass ends with 1000 ms more.
        assertEquals("_1200 .1200 _1200 .1200 _1200 .1200 _4800 -3600 _1200 -3600 _1200 -3600 _4800 "
                        + ".1200 _1200 .1200 _1200 .1200 _5800 .1200 _1200 ",
                App.run(main, 45000));

        // Unchecking stops the loop: no switch follows over 60000 ms and the torch ends dark.
        main.findViewById(R.id.onOffFlashlight).performClick();
        assertEquals("", App.run(main, 60000));
        assertFalse(App.torch());
    }

    @Test
    public void rotatingWhileSignallingRestartsOneSos() {
        ActivityController<? extends Activity> controller = App.start(true);
        controller.get().findViewById(R.id.onOffFlashlight).performClick();
        // At 1500 ms the first dit, lit at 1200, is still on when the screen is recreated.
        App.run(controller.get(), 1500);

        Activity main = controller.recreate().get();
        // The new screen starts dark and plays again from the leading timestep. The dah that would
        // start at 12000 ends at 15600, past the 15000 window, so only the first S and its gap
        // show.
        assertEquals("_1200 .1200 _1200 .1200 _1200 .1200 _4800 ", App.run(main, 15000));
    }

    @Test
    public void buttonsStopSignallingAndOpenTheirScreens() {
        Activity main = App.start(true).get();
        int[] buttons = {R.id.imageBtnEncode, R.id.imageBtnDecode, R.id.imageBtnSettings};
        Class<?>[] screens = {EncodeActivity.class, DecodeActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass starts SOS again and runs one timestep, so the torch is lit before the
            // button is clicked.
            main.findViewById(R.id.onOffFlashlight).performClick();
            App.run(main, 1200);
            assertTrue(App.torch());

            assertEquals(screens[i], App.open(main, buttons[i]).get().getClass());
            // App.open only clicks and starts the new screen without pausing main, so the click
            // itself must turn the torch off and uncheck the toggle.
            assertFalse(App.torch());
            assertFalse(((ToggleButton) main.findViewById(R.id.onOffFlashlight)).isChecked());
        }
    }

    @Test
    public void infoShowsTheMorseTableUntilOk() {
        Activity main = App.start(true).get();
        main.findViewById(R.id.imageBtnInfo).performClick();

        AlertDialog dialog = App.dialog();
        assertEquals("Morse code", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(MorseTool.GetMorseCode(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        App.clickOk(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutFlashOopsOkFinishesTheMainScreen() {
        Activity main = App.start(false).get();

        // Without a flash the main screen shows the Oops dialog at start, and OK finishes it.
        AlertDialog dialog = App.dialog();
        assertEquals("Oops!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        App.clickOk(dialog);
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachScreenShowsTheBanner() {
        Activity main = App.start(true).get();
        for (Activity screen : new Activity[] {main, App.open(main, R.id.imageBtnEncode).get(),
                App.open(main, R.id.imageBtnDecode).get()}) {
            LinearLayout ad = screen.findViewById(R.id.linearLayoutAd);
            // The banner layout must hold exactly one child, an AdView, and show it.
            assertEquals(1, ad.getChildCount());
            assertTrue(ad.getChildAt(0) instanceof AdView);
            assertTrue(ad.getChildAt(0).isShown());
        }
    }
}
