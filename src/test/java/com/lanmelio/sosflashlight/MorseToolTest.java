/*
 * Checks MorseTool's text-to-Morse and Morse-to-text conversions and how SetTimes derives each
 * duration from one time step.
 */
package com.lanmelio.sosflashlight;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MorseToolTest {

    @Test
    public void encodingEndsEachCodeWithALetterGapAndDropsUnknownCharacters() {
        assertEquals("..._---_..._", MorseTool.convertToMorse("SOS"));
        assertEquals("..._---_..._", MorseTool.convertToMorse("s!O#s"));
        // The space between E and T gets its own letter gap, giving " _".
        assertEquals("._ _-_", MorseTool.convertToMorse("E T"));
    }

    @Test
    public void decodingSkipsUnknownCodesAndTurnsDoubleSpacesIntoWordSpaces() {
        // The eight-dot code has no letter and is skipped. Lower-casing keeps the checks
        // independent of the decoder's letter case.
        assertEquals("s o", MorseTool.decode("........ ...  ---  ").toLowerCase());
        assertEquals(" e", MorseTool.decode(" .").toLowerCase());
    }

    @Test
    public void setTimesKeepsTheRatiosAndItsFloors() {
        // 30 ms is raised to the 50 ms floor and the rest follow from it: dah and letter gap are 3
        // steps, word space is 7, and loop is at least 1000 ms.
        MorseTool.SetTimes(30, 0);
        assertEquals(50, MorseTool.DIT_TIME);
        assertEquals(150, MorseTool.DAH_TIME);
        assertEquals(50, MorseTool.INTRA_CHAR_TIME);
        assertEquals(150, MorseTool.INTER_CHAR_TIME);
        assertEquals(350, MorseTool.WORD_SPACE_TIME);
        assertEquals(1000, MorseTool.LOOP_TIME);

        MorseTool.SetTimes(200, 5000);
        assertEquals(200, MorseTool.DIT_TIME);
        assertEquals(5000, MorseTool.LOOP_TIME);
    }
}
