/*
 * Robolectric tests for the outer-frame and save step. Each test opens MainActivity through
 * TestApp and walks to LayersFragment and then to EffectsFragment in that order. The tests cover
 * choosing a free outer frame, the rewarded download that lengthens the list, leaving before the
 * list loads, saving a JPEG, and a permanently denied storage permission.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.EffectsFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.LayersFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkDisplayFregment;

import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {


    /**
     * Position 0 of the strip is the download tile, so position 1 is the first outer frame; 14
     * items are listed before any download.
     */
    @Test
    public void freeOuterFrameLiesOverThePicture() throws Exception {
        MainActivity activity = TestApp.open();
        EffectsFragment step = TestApp.openEffects(activity, TestApp.openLayers(activity));
        assertEquals(14, TestApp.listed(step.outerframeAdapter));

        TestApp.tap(TestApp.itemView(TestApp.strip(step), 1));

        LayersTest.awaitOverlay(step.iv_outerframe);
    }

    /**
     * The helper receives LayersFragment's OK view, which opens EffectsFragment; LayersFragment
     * must still be current afterwards, so the late list did not crash or move the app on.
     */
    @Test
    public void leavingBeforeTheOuterFramesArriveKeepsTheAppRunning() throws Exception {
        MainActivity activity = TestApp.open();
        LayersFragment layers = TestApp.openLayers(activity);

        TestApp.leaveBeforeTheListArrives(activity, layers.fragment_effects_iv_ok);

        assertSame(layers, TestApp.current(activity));
    }

    /**
     * A download taken from the tile at position 0 raises the stored count from 14 to 15. The
     * overlay drawable must be the very same object afterwards, so refreshing the list does not
     * reset the chosen overlay.
     */
    @Test
    public void downloadRewardListsOneMoreAndLeavesTheOverlay() throws Exception {
        MainActivity activity = TestApp.open();
        EffectsFragment step = TestApp.openEffects(activity, TestApp.openLayers(activity));
        Drawable overlay = step.iv_outerframe.getDrawable();

        TestApp.tap(TestApp.itemView(TestApp.strip(step), 0));
        TestApp.watchRewardedAd();

        // The default of 0 makes a missing key fail here instead of passing by accident.
        assertEquals(15, activity.sharedpreferences.getInt(MainActivity.OUTERFRAMECOUNT, 0));
        // The list reloads after the reward, so the test polls until the adapter reaches 15.
        TestApp.idle(() -> TestApp.listed(step.outerframeAdapter) == 15);
        assertSame(overlay, step.iv_outerframe.getDrawable());
    }

    @Test
    public void okSavesAJpegShowsItAndBackRestartsAtHome() throws Exception {
        MainActivity activity = TestApp.open();
        EffectsFragment step = TestApp.openEffects(activity, TestApp.openLayers(activity));
        // The permission is granted before the tap, so the permission check passes without
        // starting Dexter's request screen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        TestApp.tap(step.fragment_effects_iv_ok);

        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        // listFiles() returns null when the folder is missing, so a skipped save fails this line
        // with an exception rather than an assertion.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertTrue(TestApp.current(activity) instanceof MyWorkDisplayFregment);
        MyWorkDisplayFregment display = (MyWorkDisplayFregment) TestApp.current(activity);
        // refClassName records the step that opened the display; here it is EffectsFragment.
        assertEquals("EffectsFragment", display.refClassName);
        assertNotNull(((ImageView) display.getView().findViewById(R.id.fragment_displaywork_iv_mywork)).getDrawable());

        // On this screen the menu icon restarts MainActivity and finishes the current one instead
        // of popping the back stack.
        TestApp.tap(activity.findViewById(R.id.iv_menu));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okDeniedForGoodOffersTheAppSettingsAndSavesNothing() throws Exception {
        MainActivity activity = TestApp.open();
        EffectsFragment step = TestApp.openEffects(activity, TestApp.openLayers(activity));

        TestApp.tap(step.fragment_effects_iv_ok);
        // Robolectric records started activities without running them, so DexterActivity is built
        // by hand from the intent MainActivity sent.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Each requested permission gets a DENIED result, which makes the denial final and leads
        // to the settings dialog.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        TestApp.idle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        Button goToSettings = settings.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.gotosetting), goToSettings.getText().toString());
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        // The short-circuit avoids calling listFiles() on a folder that was never created.
        assertFalse(folder.exists() && folder.listFiles().length > 0);
        assertSame(step, TestApp.current(activity));

        TestApp.tap(goToSettings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings intent names this app's package, so the system opens its details page.
        assertEquals("package:" + TestApp.PACKAGE, intent.getDataString());
    }
}
