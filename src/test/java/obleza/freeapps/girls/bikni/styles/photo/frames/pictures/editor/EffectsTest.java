package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.EffectsFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkDisplayFregment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {


    @Test
    public void freeOuterFrameLiesOverThePicture() throws Exception {
        MainActivity activity = TestApp.open();
        EffectsFragment step = TestApp.openEffects(activity, TestApp.openLayers(activity));
        assertEquals(14, TestApp.listed(step.outerframeAdapter));

        TestApp.tap(TestApp.itemView(TestApp.strip(step), 1));

        LayersTest.awaitOverlay(step.iv_outerframe);
    }

    @Test
    public void downloadRewardListsOneMoreAndLeavesTheOverlay() throws Exception {
        MainActivity activity = TestApp.open();
        EffectsFragment step = TestApp.openEffects(activity, TestApp.openLayers(activity));
        Drawable overlay = step.iv_outerframe.getDrawable();

        TestApp.tap(TestApp.itemView(TestApp.strip(step), 0));
        TestApp.watchRewardedAd();

        assertEquals(15, activity.sharedpreferences.getInt(MainActivity.OUTERFRAMECOUNT, 0));
        TestApp.idle(() -> TestApp.listed(step.outerframeAdapter) == 15);
        assertSame(overlay, step.iv_outerframe.getDrawable());
    }

    @Test
    public void okSavesAJpegShowsItAndBackRestartsAtHome() throws Exception {
        MainActivity activity = TestApp.open();
        EffectsFragment step = TestApp.openEffects(activity, TestApp.openLayers(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        TestApp.tap(step.fragment_effects_iv_ok);

        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertTrue(TestApp.current(activity) instanceof MyWorkDisplayFregment);
        MyWorkDisplayFregment display = (MyWorkDisplayFregment) TestApp.current(activity);
        assertEquals("EffectsFragment", display.refClassName);
        assertNotNull(((ImageView) display.getView().findViewById(R.id.fragment_displaywork_iv_mywork)).getDrawable());

        TestApp.tap(activity.findViewById(R.id.iv_menu));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
