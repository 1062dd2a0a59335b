/*
 * Flashes a user-typed message in Morse code on the camera torch. Turning the toggle on converts
 * the edit text with MorseTool.convertToMorse and starts a Handler chain that walks the Morse
 * string one symbol per step, lighting the torch for dots and dashes and darkening it between
 * them. Turning it off, or leaving the screen, removes the pending step and turns the torch off.
 * The static fields hold the message and position shared by the steps, and SWITCHED_ON, set only
 * in switchFlashLight, tells each step whether a flash is in progress. Timings come from
 * MorseTool, which onCreate sets from preferences.
 */
package com.lanmelio.sosflashlight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class EncodeActivity extends AppCompatActivity {

    AdView adView;
    private TextView textToSend;
    private TextView textChar;
    private ImageView flashImg;
    private ToggleButton toggleButton;
    private EditText editText;
    private String mCameraId;
    private CameraManager mCameraManager;

    private static boolean SWITCHED_ON;

    private static String MESSAGE;
    private static String MORSE_MESSAGE;
    /**
     * Index of the next character of MORSE_MESSAGE to emit. It is reset to 0 on each Send and at
     * the end of each pass.
     */
    private static int SENT_IDX;
    private static boolean REPEAT_IN_LOOP;
    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encode);

        boolean isFlashAvailable = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // The dialog's OK button finishes the activity, but the setup below still runs in the
        // meantime.
        if (!isFlashAvailable) {
            showNoFlashError();
        }

        // get the camera manager
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Uses the first camera id reported; every torch call below targets it.
            mCameraId = mCameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        toggleButton = findViewById(R.id.onOffFlashlight);
        toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Sends the typed text once, without looping. Text that is empty, or holds
                    // only characters missing from the dictionary, converts to "", so the first
                    // step finds the end at once and unchecks the toggle itself.
                    Send(editText.getText().toString(), false);
                } else {
                    cancelTimer();
                }
            }
        });

        flashImg = findViewById(R.id.imageView);
        textChar = findViewById(R.id.textChar);
        textToSend = findViewById(R.id.textToSend);
        editText = findViewById(R.id.editText);

        // get custom preferences
        int timestep = PreferenceManager.getDefaultSharedPreferences(this).getInt("TIMESTEP", 1200);
        int looptime = PreferenceManager.getDefaultSharedPreferences(this).getInt("LOOPTIME", 1);
        MorseTool.SetTimes(timestep, looptime * 1000);

        showAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts each visit with the toggle off. The change listener runs only on a real change,
        // so this cancels sending only if the toggle was on.
        toggleButton.setChecked(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the chain and the torch when the screen goes to the background.
        cancelTimer();
    }

    public void showNoFlashError() {
        //Initiate Builder instance for alert
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("Oops!");   //Setting the title
        alert.setMessage("Flash not available in this device..."); //Setting the message
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    public void switchFlashLight(boolean status) {
        try {
            // Set before setTorchMode, so the state the step logic reads changes even if the torch
            // call throws CameraAccessException.
            SWITCHED_ON = status;
            mCameraManager.setTorchMode(mCameraId, status);
            if (status) {
                flashImg.setVisibility(View.VISIBLE);
            } else {
                flashImg.setVisibility(View.INVISIBLE);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void Send(String msg, boolean repeatInLoop) {
        MESSAGE = msg;
        MORSE_MESSAGE = MorseTool.convertToMorse(msg);
        // Shows letters separated by single spaces and words by wider gaps. "SOS" becomes
        // "..._---_..._" and is shown as "... --- ... ".
        textToSend.setText(MORSE_MESSAGE.replace(" ", "  ").replace("_", " "));
        SENT_IDX = 0;
        REPEAT_IN_LOOP = repeatInLoop;
        // Starts from a dark torch so the first step takes the emit branch.
        switchFlashLight(false);
        textChar.setText("");

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // While the flash is off, emit the next symbol; otherwise switch it off for the gap between symbols.
                if (!SWITCHED_ON) {
                    // One pass of "e" ("._") at the default 1200 ms unit runs like this: the torch
                    // is on for 1200 ms and off for 1200 ms, the "_" waits 3600 ms, and then the
                    // end check runs. convertToMorse only produces '.', '-', '_' and ' ', which
                    // are the four cases handled here.
                    if (SENT_IDX < MORSE_MESSAGE.length()) {
                        char c = MORSE_MESSAGE.charAt(SENT_IDX);
                        switch (c) {
                            case '.':
                                switchFlashLight(true);
                                textChar.setText(".");
                                handler.postDelayed(this, MorseTool.DIT_TIME);
                                break;
                            case '-':
                                switchFlashLight(true);
                                textChar.setText("-");
                                handler.postDelayed(this, MorseTool.DAH_TIME);
                                break;
                            case '_':
                                handler.postDelayed(this, MorseTool.INTER_CHAR_TIME);
                                break;
                            case ' ':
                                handler.postDelayed(this, MorseTool.WORD_SPACE_TIME);
                                break;
                        }
                        // Advances after every symbol, including gaps. The dark phase below
                        // doesn't advance the index.
                        SENT_IDX++;
                    } else {
                        SENT_IDX = 0;
                        if (REPEAT_IN_LOOP) {
                            handler.postDelayed(this, MorseTool.LOOP_TIME);
                        } else {
                            // Unchecking fires the toggle listener, which also calls cancelTimer,
                            // clearing the torch and both texts.
                            toggleButton.setChecked(false);
                            cancelTimer();
                        }
                    }
                } else {
                    switchFlashLight(false);
                    textChar.setText("");
                    // After every dot or dash the torch stays dark for one unit, the gap inside a
                    // letter.
                    handler.postDelayed(this, MorseTool.INTRA_CHAR_TIME);
                }
            }
        };
        // The first step waits one unit before anything flashes.
        handler.postDelayed(runnable, MorseTool.MORSE_TIMESTEP);
    }

    private void cancelTimer() {
        // handler is null until the first Send. This check lets onPause and the toggle cancel
        // before anything has been sent.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        switchFlashLight(false);
        textChar.setText("");
        textToSend.setText("");
    }

    /*
    ------------------------------------------
    Show ads
    ------------------------------------------
    */
    public void showAds() {
        // Creates and loads the banner only on the first call. Any exception is caught and
        // dropped, which leaves no banner.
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
