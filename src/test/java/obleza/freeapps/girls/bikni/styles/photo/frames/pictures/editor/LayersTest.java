/*
 * Robolectric tests of the layers step, reached through home, a free frame, a chosen photo and OK.
 * Each test starts MainActivity with TestApp.open. It then waits with TestApp.idle, which runs the
 * main looper for up to 15 seconds, for images and lists from the local frames server to land.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Global;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.EffectsFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.FrameSetFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.LayersFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    /**
     * Waits until the overlay shows a frame from the frames API stand-in: a solid border with a
     * transparent middle (the placeholder is solid).
     */
    static void awaitOverlay(ImageView overlay) {
        TestApp.idle(() -> {
            // Until an image lands, the drawable is null or of another kind. instanceof is false
            // for null, so the check keeps waiting instead of throwing.
            if (!(overlay.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
            // Samples two pixels found by integer division. On a 100 by 80 bitmap it reads (0, 0),
            // which must be fully opaque, and (50, 40), which must be fully clear.
            return Color.alpha(shown.getPixel(0, 0)) == 255 && Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) == 0;
        });
    }


    @Test
    public void freeLayerLiesOverThePictureAndOkGoesOnToEffects() throws Exception {
        MainActivity activity = TestApp.open();
        LayersFragment step = TestApp.openLayers(activity);
        // Only view type 2 is counted, so the download tile at position 0 is not among the 14.
        assertEquals(14, TestApp.listed(step.layerAdapter));

        TestApp.tap(TestApp.itemView(TestApp.strip(step), 1));
        awaitOverlay(step.iv_outerframe);
        EffectsFragment effects = TestApp.openEffects(activity, step);

        assertTrue(step.isHidden());
        // assertSame shows that the effects picture holds the very Bitmap object kept in
        // Global.argBitmap, so the picture is handed on through that shared static field.
        assertSame(Global.argBitmap, ((BitmapDrawable) effects.fragment_effects_iv_mainImage.getDrawable()).getBitmap());
        assertEquals(step.mainFrame.getWidth(), Global.argBitmap.getWidth());
    }

    @Test
    public void leavingBeforeTheLayersArriveKeepsTheAppRunning() throws Exception {
        MainActivity activity = TestApp.open();
        FrameSetFragment step = TestApp.openFreeFrame(activity);
        TestApp.choosePhoto(activity, step);

        // Taps OK, presses back before the layer list returns, then runs a second of looper time
        // so the late reply lands on a screen already left. The test fails if that throws.
        TestApp.leaveBeforeTheListArrives(activity, step.getView().findViewById(R.id.fragment_frameset_btn_ok));

        assertSame(step, TestApp.current(activity));
    }

    @Test
    public void paidLayerIsUnlockedByARewardedAd() throws Exception {
        MainActivity activity = TestApp.open();
        LayersFragment step = TestApp.openLayers(activity);
        // Layer 5 is paid; position 0 is the download tile.
        View paid = TestApp.itemView(TestApp.strip(step), 5);
        assertEquals("5", ((FramesModel) paid.getTag()).get_id());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.framethumbitem_IV_camera).getVisibility());

        TestApp.tap(paid);
        // The tap brings up the reward offer dialog. Accepting it runs RewardedAd.show, which here
        // calls the reward listener within the call and before it reports the ad dismissed.
        TestApp.watchRewardedAd();

        // LAYERUNLOCK holds a JSON object keyed by layer id. Gson reads it as a Map, and "0" comes
        // back as a String because it is stored as a JSON string.
        Map<?, ?> unlock = new Gson().fromJson(activity.sharedpreferences.getString(MainActivity.LAYERUNLOCK, null), Map.class);
        assertEquals("0", unlock.get("5"));
        awaitOverlay(step.iv_outerframe);
        // The list is filled again after the unlock, so the test waits for all 14 layers before
        // reading positions.
        TestApp.idle(() -> TestApp.listed(step.layerAdapter) == 14);
        // The view is fetched anew, since the holder read before the unlock may have been rebound.
        View unlocked = TestApp.itemView(TestApp.strip(step), 5);
        assertEquals("5", ((FramesModel) unlocked.getTag()).get_id());
        assertEquals(View.GONE, unlocked.findViewById(R.id.framethumbitem_IV_camera).getVisibility());
    }

    @Test
    public void downloadTileRewardListsOneMoreLayer() throws Exception {
        MainActivity activity = TestApp.open();
        LayersFragment step = TestApp.openLayers(activity);

        TestApp.tap(TestApp.itemView(TestApp.strip(step), 0));
        TestApp.watchRewardedAd();

        assertEquals(15, activity.sharedpreferences.getInt(MainActivity.LAYERCOUNT, 0));
        TestApp.idle(() -> TestApp.listed(step.layerAdapter) == 15);
    }
}
