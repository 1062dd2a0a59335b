package com.lanmelio.sosflashlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The device under the app, and the app's start and screens as Android joins them. */
final class App {

    private App() {
    }

    /** Gives the device a back camera, with a flash or without one, and starts the launcher activity. */
    static ActivityController<? extends Activity> start(boolean flash) {
        // Robolectric moves the clock on by the frame delay at each view change; the real device does not.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Context context = RuntimeEnvironment.getApplication();
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", camera);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        return launch(context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name, launcher);
    }

    /** Clicks the button and starts the screen it asked for. */
    static ActivityController<? extends Activity> open(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return launch(next.getComponent().getClassName(), next);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(String name, Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static boolean torch() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).getTorchMode("0");
    }

    /**
     * Runs the screen's pending steps for up to ms and lists each torch state with how long it
     * held: the symbol in textChar while lit, "_" while dark. The flash image must show just
     * while lit.
     */
    static String run(Activity screen, long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        long since = SystemClock.uptimeMillis();
        boolean lit = torch();
        String symbol = text(screen, R.id.textChar);
        StringBuilder timeline = new StringBuilder();
        for (long next = looper.getNextScheduledTaskTime().toMillis(); next > 0 && next <= end;
                next = looper.getNextScheduledTaskTime().toMillis()) {
            looper.runToNextTask();
            if (torch() != lit) {
                timeline.append(lit ? symbol : "_").append(SystemClock.uptimeMillis() - since).append(' ');
                since = SystemClock.uptimeMillis();
                lit = torch();
                symbol = text(screen, R.id.textChar);
            }
            assertEquals(torch() ? View.VISIBLE : View.INVISIBLE, screen.findViewById(R.id.imageView).getVisibility());
            assertEquals(torch() ? symbol : "", text(screen, R.id.textChar));
        }
        return timeline.toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
