/*
 * Lets the user type Morse with dot, dash and space buttons and shows the text decoded from it.
 * Each button edits the Morse string held in textChar, and then the whole string is decoded again
 * with MorseTool.decode and written to textDecoded. The two views therefore match after every
 * click. A banner ad is added once at start-up.
 */
package com.lanmelio.sosflashlight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class DecodeActivity extends AppCompatActivity {

    AdView adView;
    private TextView textChar;
    private TextView textDecoded;
    private Button btnDot;
    private Button btnSlash;
    private Button btnSpace;
    private Button btnDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decode);

        textChar = findViewById(R.id.textChar);
        textDecoded = findViewById(R.id.textDecoded);

        btnDot = findViewById(R.id.btnDot);
        btnDot.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                appendChar(".");
            }
        });

        btnSlash = findViewById(R.id.btnSlash);
        btnSlash.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                appendChar("-");
            }
        });

        btnSpace = findViewById(R.id.btnSpace);
        btnSpace.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // A space ends the current letter code, because decode splits on single spaces. A
                // second space in a row marks a word gap.
                appendChar(" ");
            }
        });

        btnDel = findViewById(R.id.btnDel);
        btnDel.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                String morse = textChar.getText().toString();
                // Does nothing on an empty string, so substring never gets a negative end.
                if (morse.length() > 0) {
                    morse = morse.substring(0, morse.length() - 1);
                    textChar.setText(morse);
                    String msg = MorseTool.decode(morse);
                    textDecoded.setText(msg);
                }
            }
        });

        showAds();
    }

    /**
     * Reads the current Morse from the view rather than from a field, so the view text is the only
     * state. It appends one symbol and re-decodes all of it. With one space between codes, "...
     * ---" decodes to two letters; two spaces in a row give an empty token and so a space in the
     * output.
     */
    public void appendChar(String code) {
        String morse = textChar.getText().toString();
        morse += code;
        textChar.setText(morse);
        String msg = MorseTool.decode(morse);
        textDecoded.setText(msg);
    }

    /*
    ------------------------------------------
    Show ads
    ------------------------------------------
    */
    public void showAds() {
        // Builds the banner only on the first call, while adView is null. Any exception from
        // building, adding or loading it is caught and dropped, which leaves the screen without a
        // banner.
        try {
            if (adView == null) {
                // Create an ad.
                adView = new AdView(this);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adView.setAdSize(AdSize.BANNER);

                // Add the AdView to the view hierarchy.
                LinearLayout layout = findViewById(R.id.linearLayoutAd);
                layout.addView(adView);

                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                // Start loading the ad in the background.
                adView.loadAd(adRequest);
            }

            adView.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }
}
