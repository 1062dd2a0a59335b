/*
 * Holds the Morse timings and a shared character-to-code dictionary used by the three screens.
 * SetTimes recomputes every duration from one unit length. InitMorseCode fills the dictionary on
 * first use, and each public converter calls it first, so callers need no set-up order.
 * convertToMorse builds the symbol string that the flashing screens step through, decode reads the
 * space-separated form typed on the decode screen, and GetMorseCode lists the table.
 */
package com.lanmelio.sosflashlight;

import java.util.HashMap;
import java.util.Iterator;

public class MorseTool {

    // morse timing
    public static long MORSE_TIMESTEP = 1000;

    /**
     * These start from a 1000 ms unit and keep those values until SetTimes runs; the flashing
     * screens call it in onCreate.
     */
    public static long DIT_TIME = MORSE_TIMESTEP * 1;
    public static long DAH_TIME = MORSE_TIMESTEP * 3;
    public static long INTRA_CHAR_TIME = MORSE_TIMESTEP * 1;
    public static long INTER_CHAR_TIME = MORSE_TIMESTEP * 3;
    public static long WORD_SPACE_TIME = MORSE_TIMESTEP * 7;
    /**
     * Pause between passes of a looping message. After SetTimes it is set on its own, not as a
     * multiple of the unit.
     */
    public static long LOOP_TIME = MORSE_TIMESTEP * 10;

    // dictionnary
    private static HashMap<String, String> morseCodeDic = null;

    public static void SetTimes(int timestep, int looptime) {
        // Clamps the unit to at least 50 ms. For example, a timestep of 30 gives DIT 50 ms, DAH
        // 150 ms and a word space of 350 ms.
        MORSE_TIMESTEP = timestep > 50 ? timestep : 50;

        DIT_TIME = MORSE_TIMESTEP * 1;
        DAH_TIME = MORSE_TIMESTEP * 3;
        INTRA_CHAR_TIME = MORSE_TIMESTEP * 1;
        INTER_CHAR_TIME = MORSE_TIMESTEP * 3;
        WORD_SPACE_TIME = MORSE_TIMESTEP * 7;
        // looptime is already in ms. Values up to 1000, including 0 from a preference of 0
        // seconds, become 1000.
        LOOP_TIME = looptime > 1000 ? looptime : 1000;

        InitMorseCode();
    }

    public static void InitMorseCode() {

        // Builds the table only once; later calls return at once.
        if (morseCodeDic == null) {

            morseCodeDic = new HashMap<>();
            morseCodeDic.put("a", ".-");
            morseCodeDic.put("b", "-...");
            morseCodeDic.put("c", "-.-.");
            morseCodeDic.put("d", "-..");
            morseCodeDic.put("e", ".");
            morseCodeDic.put("f", "..-.");
            morseCodeDic.put("g", "--.");
            morseCodeDic.put("h", "....");
            morseCodeDic.put("i", "..");
            morseCodeDic.put("j", ".---");
            morseCodeDic.put("k", "-.-");
            morseCodeDic.put("l", ".-..");
            morseCodeDic.put("m", "--");
            morseCodeDic.put("n", "-.");
            morseCodeDic.put("o", "---");
            morseCodeDic.put("p", ".--.");
            morseCodeDic.put("q", "--.-");
            morseCodeDic.put("r", ".-.");
            morseCodeDic.put("s", "...");
            morseCodeDic.put("t", "-");
            morseCodeDic.put("u", "..-");
            morseCodeDic.put("v", "...-");
            morseCodeDic.put("w", ".--");
            morseCodeDic.put("x", "-..-");
            morseCodeDic.put("y", "-.--");
            morseCodeDic.put("z", "--..");

            // Upper-case letters share the lower-case codes, so input case doesn't matter when
            // encoding.
            morseCodeDic.put("A", ".-");
            morseCodeDic.put("B", "-...");
            morseCodeDic.put("C", "-.-.");
            morseCodeDic.put("D", "-..");
            morseCodeDic.put("E", ".");
            morseCodeDic.put("F", "..-.");
            morseCodeDic.put("G", "--.");
            morseCodeDic.put("H", "....");
            morseCodeDic.put("I", "..");
            morseCodeDic.put("J", ".---");
            morseCodeDic.put("K", "-.-");
            morseCodeDic.put("L", ".-..");
            morseCodeDic.put("M", "--");
            morseCodeDic.put("N", "-.");
            morseCodeDic.put("O", "---");
            morseCodeDic.put("P", ".--.");
            morseCodeDic.put("Q", "--.-");
            morseCodeDic.put("R", ".-.");
            morseCodeDic.put("S", "...");
            morseCodeDic.put("T", "-");
            morseCodeDic.put("U", "..-");
            morseCodeDic.put("V", "...-");
            morseCodeDic.put("W", ".--");
            morseCodeDic.put("X", "-..-");
            morseCodeDic.put("Y", "-.--");
            morseCodeDic.put("Z", "--..");

            // A space maps to a space, which convertToMorse then follows with "_", so a word gap
            // becomes " _" in the output.
            morseCodeDic.put(" ", " ");
            morseCodeDic.put(".", ".-.-.-");
            morseCodeDic.put(",", "--..--");
            morseCodeDic.put("?", "..--..");
            morseCodeDic.put(":", "---...");
            morseCodeDic.put("-", "-....-");
        }
    }

    public static String convertToMorse(String msg) {
        InitMorseCode();
        StringBuilder morse = new StringBuilder();
        for (int i = 0; i < msg.length(); i++) {
            String c = String.valueOf(msg.charAt(i));
            // Characters missing from the table, such as "!", are skipped. For example, "Hi!"
            // gives "...._.._".
            if (morseCodeDic.containsKey(c)) {
                morse.append(morseCodeDic.get(c)).append("_");
            }
        }
        return morse.toString();
    }

    public static String decode(String morse) {
        InitMorseCode();
        // Rebuilds the reverse map on every call. Upper and lower case share codes, so for each
        // code the map keeps whichever key the iteration put last, and a decoded letter may come
        // out in either case.
        HashMap<String, String> decodeMorseDic = new HashMap<>();
        Iterator<String> it = morseCodeDic.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            decodeMorseDic.put(morseCodeDic.get(key), key);
        }

        StringBuilder decodedMsg = new StringBuilder();
        decodedMsg.append("");
        // Splits on single spaces, so "... ---" yields two codes and a double space yields an
        // empty token that becomes a space. String.split drops trailing empty tokens, so a
        // trailing space adds nothing. Tokens not in the table, such as "_"-joined strings, are
        // dropped.
        String[] words = morse.split(" ");
        for (String word : words) {
            if (word.isEmpty()) {
                decodedMsg.append(" ");
            } else if (decodeMorseDic.containsKey(word)) {
                decodedMsg.append(decodeMorseDic.get(word));
            }
        }
        return decodedMsg.toString();
    }

    public static String GetMorseCode() {
        InitMorseCode();
        StringBuilder text = new StringBuilder();
        // Lists every entry, both cases included, in HashMap order, with one "key -> code" per
        // line.
        Iterator<String> it = morseCodeDic.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            text.append(key + " -> " + morseCodeDic.get(key) + "\n");
        }

        return text.toString();
    }
}
