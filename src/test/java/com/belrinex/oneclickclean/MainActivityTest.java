/*
 * Robolectric tests drive MainActivity down its two launch paths, picked by whether the cleaner
 * package is installed in the shadow package manager. Each test calls launch, which runs the
 * activity through setup and returns the latest dialog, or null if none was shown. With the
 * package present, the activity must start an explicit intent into that package and finish without
 * a dialog. Without it, a prompt appears, and its install button, close image and back key are
 * checked for what they start and whether the activity finishes.
 */
package com.belrinex.oneclickclean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String CLEANER = "com.belrinex.cleanmaster";
    private MainActivity activity;

    /**
     * Sets the activity field as a side effect, so every test must call this before touching
     * activity; packages must be installed first because the choice is already made when setup
     * returns.
     */
    private Dialog launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cleanerPresentStartsMemClearAndFinishes() {
        PackageInfo info = new PackageInfo();
        info.packageName = CLEANER;
        // A PackageInfo carrying only a package name is enough for the activity's presence check
        // to count the cleaner as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertNull(launch());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(new ComponentName(CLEANER, CLEANER + ".ui.MemClearActivity"), started.getComponent());
        // Comparing the whole flag word means NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        // The default of 1 makes this fail when the extra is missing, so the activity must put an
        // explicit 0.
        assertEquals(0, started.getIntExtra("MemCleanNum", 1));
        assertTrue(started.getBooleanExtra("isDialog", false) && started.getBooleanExtra("isApk", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanerAbsentShowsCentredDimmedPrompt() {
        Dialog dialog = launch();
        assertTrue(dialog.isShowing() && !activity.isFinishing());
        LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.simple_dialog_width), params.width);
        assertEquals(0.5f, params.dimAmount, 0f);
        assertNotEquals(0, params.flags & LayoutParams.FLAG_DIM_BEHIND);
        // Alpha 0 means a fully transparent window background, so only the dialog layout draws
        // over the dim.
        assertEquals(0, shadowOf(dialog.getWindow()).getBackgroundDrawable().getAlpha());
        assertTrue(((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString().contains("手机清理大师"));
    }

    @Test
    public void installButtonOpensDownloadPageAndFinishes() {
        Dialog dialog = launch();
        dialog.findViewById(R.id.btn_commit).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://downloads.example/html/events/2019/08/clear_mjb.html", started.getDataString());
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }

    @Test
    public void closeImageFinishesWithoutStarting() {
        Dialog dialog = launch();
        dialog.findViewById(R.id.close_iv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }

    @Test
    public void backCancelsPromptButTouchOutsideDoesNot() {
        Dialog dialog = launch();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Back dismisses the dialog but leaves the activity running, unlike the button and close
        // paths, which finish it.
        dialog.onBackPressed();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());
    }
}
