/*
 * Opens the decode screen from a main screen with a flash and drives its keypad, checking the
 * typed Morse in textChar and its decoding in textDecoded after each run of presses.
 */
package com.lanmelio.sosflashlight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecodeActivityTest {

    private static void press(Activity decode, int... buttons) {
        for (int button : buttons) {
            decode.findViewById(button).performClick();
        }
    }

    @Test
    public void buttonsBuildMorseAndDecodeIt() {
        Activity decode = App.open(App.start(true).get(), R.id.imageBtnDecode).get();
        int dot = R.id.btnDot;
        // The dash key's id is btnSlash.
        int dash = R.id.btnSlash;
        int space = R.id.btnSpace;
        press(decode, dot, dot, dot, space, dash, dash, dash, space, space, dot, dot, dot);
        // Two space presses in a row keep both spaces in the typed text, and they decode to one
        // space between words.
        assertEquals("... ---  ...", App.text(decode, R.id.textChar));
        assertEquals("so s", App.text(decode, R.id.textDecoded).toLowerCase());

        // Delete drops only the last symbol, so the final ... becomes .. and that letter now
        // decodes as i.
        press(decode, R.id.btnDel);
        assertEquals("... ---  ..", App.text(decode, R.id.textChar));
        assertEquals("so i", App.text(decode, R.id.textDecoded).toLowerCase());
    }

    @Test
    public void deleteOnEmptyInputDoesNothing() {
        Activity decode = App.open(App.start(true).get(), R.id.imageBtnDecode).get();
        press(decode, R.id.btnDel);
        assertEquals("", App.text(decode, R.id.textChar));
        assertEquals("", App.text(decode, R.id.textDecoded));
    }
}
