/*
 * Main screen whose toggle flashes SOS in Morse on the camera torch in an endless loop, with image
 * buttons that open the encode, decode and settings screens or show the code table. Signaling uses
 * the same Handler chain as the encode screen. Each step reads SWITCHED_ON to either emit the next
 * symbol of MORSE_MESSAGE or end the current flash, then posts itself again with a delay taken
 * from MorseTool. Every button unchecks the toggle and cancels the chain before doing anything
 * else, and onDestroy cancels it as well.
 */
package com.lanmelio.sosflashlight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    AdView adView;
    private TextView textChar;
    private ImageView flashImg;
    private ToggleButton toggleButton;
    private ImageButton imageBtnEncode;
    private ImageButton imageBtnDecode;
    private ImageButton imageBtnSettings;
    private ImageButton imageBtnInfo;
    private String mCameraId;
    private CameraManager mCameraManager;

    /**
     * Last state passed to switchFlashLight. It is static, so it is shared by every instance of
     * this class but not with the encode screen, which has its own copy.
     */
    private static boolean SWITCHED_ON;

    private static String MESSAGE;
    private static String MORSE_MESSAGE;
    /**
     * Position in MORSE_MESSAGE of the next symbol. It is reset to 0 by Send and at the end of
     * each pass.
     */
    private static int SENT_IDX;
    private static boolean REPEAT_IN_LOOP;
    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        boolean isFlashAvailable = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!isFlashAvailable) {
            // The dialog's OK button finishes the activity, but the setup below still runs in the
            // meantime.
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
                    // At the default 1200 ms unit, "SOS" becomes "..._---_..._". Each dot takes
                    // 2400 ms with its dark unit, each dash 4800 ms, and each "_" adds 3600 ms.
                    // One pass therefore lasts 7200+3600+14400+3600+7200+3600 = 39600 ms, followed
                    // by the loop pause (default 1000 ms) and a restart at index 0.
                    Send("SOS", true);
                } else {
                    cancelTimer();
                }
            }
        });

        flashImg = findViewById(R.id.imageView);
        textChar = findViewById(R.id.textChar);

        imageBtnEncode = findViewById(R.id.imageBtnEncode);
        imageBtnEncode.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking runs cancelTimer through the listener only if the toggle was on. The
                // direct call below clears the torch and text even when it was already off.
                toggleButton.setChecked(false);
                cancelTimer();
                startActivity(new Intent(MainActivity.this, EncodeActivity.class));
            }
        });

        imageBtnDecode = findViewById(R.id.imageBtnDecode);
        imageBtnDecode.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleButton.setChecked(false);
                cancelTimer();
                startActivity(new Intent(MainActivity.this, DecodeActivity.class));
            }
        });

        imageBtnSettings = findViewById(R.id.imageBtnSettings);
        imageBtnSettings.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleButton.setChecked(false);
                cancelTimer();
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        imageBtnInfo = findViewById(R.id.imageBtnInfo);
        imageBtnInfo.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleButton.setChecked(false);
                // Stops signaling before showing the table. The table lists entries in the
                // dictionary's HashMap order, so the letters aren't sorted and both cases appear.
                cancelTimer();

                // affichage du code morse
                AlertDialog alert = new AlertDialog.Builder(MainActivity.this).create();
                alert.setTitle("Morse code");   //Setting the title
                alert.setMessage(MorseTool.GetMorseCode()); //Setting the message
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();


            }
        });

        // get custom preferences
        int timestep = PreferenceManager.getDefaultSharedPreferences(this).getInt("TIMESTEP", 1200);
        int looptime = PreferenceManager.getDefaultSharedPreferences(this).getInt("LOOPTIME", 1);
        MorseTool.SetTimes(timestep, looptime * 1000);

        showAds();
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's chain, so a recreated screen whose toggle is restored runs the only one.
        cancelTimer();
        super.onDestroy();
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
            // Set before setTorchMode, so the phase the step logic reads changes even if the torch
            // call throws.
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
                    // This screen only calls Send with repeatInLoop true, so reaching the end
                    // posts the first symbol again after LOOP_TIME. The branch that unchecks the
                    // toggle isn't reached from here.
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
                        // Advances after every symbol, including "_" and space gaps. The dark
                        // phase below doesn't advance the index.
                        SENT_IDX++;
                    } else {
                        SENT_IDX = 0;
                        if (REPEAT_IN_LOOP) {
                            handler.postDelayed(this, MorseTool.LOOP_TIME);
                        } else {
                            toggleButton.setChecked(false);
                            cancelTimer();
                        }
                    }
                } else {
                    // The dark unit after a letter's last flash is followed by the "_" wait, so
                    // letters are 1200 + 3600 = 4800 ms apart at the default unit.
                    switchFlashLight(false);
                    textChar.setText("");
                    handler.postDelayed(this, MorseTool.INTRA_CHAR_TIME);
                }
            }
        };
        // The first step waits one unit before anything flashes.
        handler.postDelayed(runnable, MorseTool.MORSE_TIMESTEP);
    }

    private void cancelTimer() {
        // handler is null until the first Send. The navigation buttons and onDestroy can call this
        // before anything has been sent.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        switchFlashLight(false);
        textChar.setText("");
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
