/*
 * Opens the encode screen from the main screen, types a message into editText, starts it with
 * onOffFlashlight, then reads the torch timeline from App.run. No settings are saved, so one
 * timestep is 1200 ms.
 */
package com.lanmelio.sosflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EncodeActivityTest {

    private ActivityController<? extends Activity> encode(boolean flash) {
        return App.open(App.start(flash).get(), R.id.imageBtnEncode);
    }

    private static void send(Activity encode, String message) {
        ((EditText) encode.findViewById(R.id.editText)).setText(message);
        encode.findViewById(R.id.onOffFlashlight).performClick();
    }

    @Test
    public void typedMessageFlashesOnceThenClears() {
        Activity encode = encode(true).get();
        send(encode, "E T");
        assertEquals(".    - ", App.text(encode, R.id.textToSend));

        // After the dit: 1200 dark, 3600 letter gap, 8400 word space, 3600 letter gap.
        assertEquals("_1200 .1200 _16800 -3600 ", App.run(encode, 600000));
        // The message plays once: after the dah the torch stays dark for the rest of the 600000
        // ms, the toggle unchecks and the queued text empties.
        assertFalse(App.torch());
        assertFalse(((ToggleButton) encode.findViewById(R.id.onOffFlashlight)).isChecked());
        assertEquals("", App.text(encode, R.id.textToSend));
    }

    @Test
    public void emptyMessageEndsAtOnce() {
        Activity encode = encode(true).get();
        send(encode, "");

        // No torch change is logged within one timestep, and the toggle is already unchecked.
        assertEquals("", App.run(encode, 1200));
        assertFalse(((ToggleButton) encode.findViewById(R.id.onOffFlashlight)).isChecked());
    }

    @Test
    public void leavingTheScreenStopsFlashing() {
        ActivityController<? extends Activity> encode = encode(true);
        send(encode.get(), "SOS");
        // Running exactly one 1200 ms timestep reaches the first dit, so the torch is lit when the
        // screen pauses.
        App.run(encode.get(), 1200);
        assertTrue(App.torch());

        encode.pause();
        assertFalse(App.torch());
        // Pausing must also leave no pending step that lights the torch again, since no switch
        // appears over 600000 ms.
        assertEquals("", App.run(encode.get(), 600000));
    }

    @Test
    public void withoutFlashOopsOkFinishesTheEncodeScreen() {
        Activity main = App.start(false).get();
        // Back closes the main screen's dialog without finishing it.
        App.dialog().onBackPressed();
        Activity encode = App.open(main, R.id.imageBtnEncode).get();

        AlertDialog dialog = App.dialog();
        // OK on the encode screen's own Oops dialog finishes only that screen, and main stays up.
        App.clickOk(dialog);
        assertTrue(encode.isFinishing());
        assertFalse(main.isFinishing());
    }
}
