/*
 * Robolectric tests of the photo-in-frame step for a free frame. With a chosen photo, OK leads to
 * the layers step showing the picture held in Global.argBitmap. Without one, OK shows a prompt and
 * the step stays on top.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Global;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.FrameSetFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.LayersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoInFrameTest {

    /**
     * Waits for iv_frame to get a drawable so each test starts with the frame image loaded.
     * TestApp.idle throws an AssertionError if that takes more than about 15 seconds.
     */
    private FrameSetFragment openFreeFrame(MainActivity activity) {
        FrameSetFragment step = TestApp.openFreeFrame(activity);
        // The frame comes from the frames API stand-in.
        TestApp.idle(() -> step.iv_frame.getDrawable() != null);
        return step;
    }

    @Test
    public void photoInFreeFrameGoesOnToLayers() throws Exception {
        MainActivity activity = TestApp.open();
        FrameSetFragment step = openFreeFrame(activity);

        // choosePhoto writes a 60 by 40 PNG and answers the pick request with its file URI.
        TestApp.choosePhoto(activity, step);
        TestApp.tap(step.getView().findViewById(R.id.fragment_frameset_btn_ok));

        assertTrue(TestApp.current(activity) instanceof LayersFragment);
        assertTrue(step.isHidden());
        // In both dimensions, the saved bitmap takes the size of the frame view on screen.
        assertEquals(step.mainFrame.getWidth(), Global.argBitmap.getWidth());
        assertEquals(step.mainFrame.getHeight(), Global.argBitmap.getHeight());
        LayersFragment layers = (LayersFragment) TestApp.current(activity);
        Bitmap shown = ((BitmapDrawable) layers.fragment_effects_iv_mainImage.getDrawable()).getBitmap();
        // The layers step shows the same Bitmap object, not a copy.
        assertSame(Global.argBitmap, shown);
    }

    @Test
    public void okWithoutPhotoAsksForOneAndStays() throws Exception {
        MainActivity activity = TestApp.open();
        FrameSetFragment step = openFreeFrame(activity);

        TestApp.tap(step.getView().findViewById(R.id.fragment_frameset_btn_ok));

        // Without a photo, the OK tap leaves the frame step on top.
        assertSame(step, TestApp.current(activity));
        assertEquals(activity.getString(R.string.choosephoto), ShadowToast.getTextOfLatestToast());
    }
}
