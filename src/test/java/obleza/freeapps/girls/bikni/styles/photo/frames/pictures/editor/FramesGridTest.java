/*
 * Robolectric tests for the normal-mode frame grid. Each test reads the grid through frames(),
 * which records the view type of every position and the id and badge of each frame. The tests
 * check how the unlock map in FRAMEUNLOCK is seeded from server values or overrides them, where ad
 * slots fall when AppLiveData's spacing bounds are set, and how rewarded ads unlock frames or
 * download more. Back navigation to the mode screen is also covered. The spacing fields are
 * static, so resetSpacing clears them after each test.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.AppLiveData;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.AppModeSelectionFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.FrameSetFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.NormalAppFramesFragments;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramesGridTest {

    /**
     * recy_nad_rand_min and recy_nad_rand_max are static and outlive a test, so both are set back
     * to 0 before the next test runs.
     */
    @After
    public void resetSpacing() {
        AppLiveData.recy_nad_rand_min = 0;
        AppLiveData.recy_nad_rand_max = 0;
    }

    /** The view types of the grid, and the ids of its frames with their badges, in order. */
    private static List<String> frames(RecyclerView grid, List<Integer> types) {
        // types must be empty when passed in: types.get(position) reads back the entry added in
        // the same pass, and any earlier entries would misalign it.
        List<String> frames = new ArrayList<>();
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            types.add(grid.getAdapter().getItemViewType(position));
            if (types.get(position) == 2) {
                View item = TestApp.itemView(grid, position);
                boolean badge = item.findViewById(R.id.framethumbitem_IV_camera).getVisibility() == View.VISIBLE;
                // A frame comes out as its id alone or as "id paid" when the camera badge is
                // visible, for example "6 paid".
                frames.add(((FramesModel) item.getTag()).get_id() + (badge ? " paid" : ""));
            }
        }
        return frames;
    }

    private static Map<?, ?> stored(MainActivity activity, String key) {
        return new Gson().fromJson(activity.sharedpreferences.getString(key, null), Map.class);
    }

    @Test
    public void normalModeFillsTheGridFromTheApi() throws Exception {
        MainActivity activity = TestApp.open();
        RecyclerView grid = (RecyclerView) TestApp.openFrames(activity).getView();

        List<String> expected = new ArrayList<>();
        // The grid shows the first 14 entries of the frames data, and "paid" "1" marks the entries
        // whose badge is expected.
        JsonArray listed = TestApp.data("frames");
        for (int i = 0; i < 14; i++) {
            JsonObject frame = listed.get(i).getAsJsonObject();
            expected.add(frame.get("id").getAsString() + (frame.get("paid").getAsString().equals("1") ? " paid" : ""));
        }
        List<Integer> types = new ArrayList<>();
        assertEquals(expected, frames(grid, types));
        // Position 0 holds the download tile, view type 0.
        assertEquals(0, (int) types.get(0));
        // The first load seeds the unlock map from the server's paid values.
        Map<?, ?> unlock = stored(activity, MainActivity.FRAMEUNLOCK);
        // The unlock map holds one entry per frame id with the server's paid value: frame 3 comes
        // as "1" (locked) and frame 1 as "0".
        assertEquals(14, unlock.size());
        assertEquals("1", unlock.get("3"));
        assertEquals("0", unlock.get("1"));
    }

    @Test
    public void storedUnlockOverridesServerPaidAndIsNotReseeded() throws Exception {
        MainActivity activity = TestApp.open();
        // Frame 3 is marked free although the server sends it as paid, and frame 6 is marked paid.
        activity.edit.putString(MainActivity.FRAMEUNLOCK, "{\"3\":\"0\",\"6\":\"1\"}").commit();

        List<String> frames = frames((RecyclerView) TestApp.openFrames(activity).getView(), new ArrayList<>());

        assertTrue(frames.contains("3"));
        assertTrue(frames.contains("6 paid"));
        // Frame 9 is missing from the stored map, yet it keeps its server badge.
        assertTrue(frames.contains("9 paid"));
        // The stored map still has 2 entries, so an existing map is not reseeded or merged with
        // server values.
        assertEquals(2, stored(activity, MainActivity.FRAMEUNLOCK).size());
    }

    @Test
    public void adSlotsComeAtTheSpacing() throws Exception {
        // With min and max both 4, the gap between ad slots is fixed at four frames.
        AppLiveData.recy_nad_rand_min = 4;
        AppLiveData.recy_nad_rand_max = 4;
        MainActivity activity = TestApp.open();
        List<Integer> types = new ArrayList<>();

        // With 14 frames and a slot after each group of 4, there are 1 tile, 14 frames and 3
        // slots: 18 types.
        frames((RecyclerView) TestApp.openFrames(activity).getView(), types);

        // Download tile, then an ad slot before the 5th, 9th and 13th frame.
        assertEquals(List.of(0, 2, 2, 2, 2, 1, 2, 2, 2, 2, 1, 2, 2, 2, 2, 1, 2, 2), types);
    }

    @Test
    public void paidFrameIsUnlockedByARewardedAd() throws Exception {
        MainActivity activity = TestApp.open();
        RecyclerView grid = (RecyclerView) TestApp.openFrames(activity).getView();

        // Frame 3 is locked in the seeded map, so the tap goes through a rewarded ad before the
        // frame opens.
        TestApp.tapItem(grid, 4, 3);
        TestApp.watchRewardedAd();

        assertEquals("0", stored(activity, MainActivity.FRAMEUNLOCK).get("3"));
        assertTrue(TestApp.current(activity) instanceof FrameSetFragment);
        assertEquals("3", TestApp.current(activity).getArguments().getString("frameid"));
    }

    @Test
    public void aRewardedAdThatFailsToShowIsReplacedAndTheNextOneUnlocks() throws Exception {
        MainActivity activity = TestApp.open();
        RecyclerView grid = (RecyclerView) TestApp.openFrames(activity).getView();
        // The replacement ad's show fails through the callback the app set on it, so no reward is
        // earned and frame 3 stays locked.
        activity.rewardedAd = new RewardedAd() {
            @Override
            public void show(Activity shown, OnUserEarnedRewardListener listener) {
                getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError());
            }
        };

        TestApp.tapItem(grid, 4, 3);
        TestApp.watchRewardedAd();
        assertEquals("1", stored(activity, MainActivity.FRAMEUNLOCK).get("3"));
        // The second tap succeeds only if the failure led the activity to provide a working ad
        // again.
        TestApp.tapItem(grid, 4, 3);
        TestApp.watchRewardedAd();

        assertEquals("0", stored(activity, MainActivity.FRAMEUNLOCK).get("3"));
        assertTrue(TestApp.current(activity) instanceof FrameSetFragment);
    }

    @Test
    public void leavingBeforeTheFramesArriveKeepsTheAppRunning() throws Exception {
        MainActivity activity = TestApp.open();
        TestApp.tap(activity.findViewById(R.id.fragment_main_btn_start));
        AppModeSelectionFragment modes = (AppModeSelectionFragment) TestApp.current(activity);

        // The helper receives the normal-mode button, which would open the grid.
        TestApp.leaveBeforeTheListArrives(activity, modes.getView().findViewById(R.id.fragment_appmodeselection_normalmode));

        assertSame(modes, TestApp.current(activity));
    }

    @Test
    public void downloadRewardAfterComingBackFromAFrameGrowsTheGrid() throws Exception {
        MainActivity activity = TestApp.open();
        NormalAppFramesFragments grid = TestApp.openFrames(activity);
        // Frame 1 is free, so the tap opens FrameSetFragment directly; the menu icon then goes
        // back to the grid.
        TestApp.tapItem((RecyclerView) grid.getView(), 2, 1);
        TestApp.tap(activity.findViewById(R.id.iv_menu));
        assertSame(grid, TestApp.current(activity));

        TestApp.tapItem((RecyclerView) grid.getView(), 1, 0);
        TestApp.watchRewardedAd();

        // After the reward the stored frame count reads 51, and the grid grows from 14 to 20
        // frames.
        assertEquals(51, activity.sharedpreferences.getInt(MainActivity.FRAMECOUNT, 0));
        TestApp.idle(() -> grid.frameAdapter.getItemCount() > 16);
        List<String> frames = frames((RecyclerView) grid.getView(), new ArrayList<>());
        assertEquals(20, frames.size());
    }

    @Test
    public void downloadWithNoRewardedAdReadySaysSo() throws Exception {
        MainActivity activity = TestApp.open();
        RecyclerView grid = (RecyclerView) TestApp.openFrames(activity).getView();
        // With no rewarded ad loaded, the download tap must show a snackbar rather than throw.
        activity.rewardedAd = null;

        TestApp.tapItem(grid, 1, 0);

        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(snackbar);
        assertEquals(activity.getString(R.string.videoadloadingmsg), snackbar.getText().toString());
    }

    @Test
    public void modeScreenIsHiddenUnderTheGridAndBackShowsIt() throws Exception {
        MainActivity activity = TestApp.open();
        NormalAppFramesFragments grid = TestApp.openFrames(activity);
        AppModeSelectionFragment modes = (AppModeSelectionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AppModeSelectionFragment");
        // Util.addNextFragment hides the mode screen instead of removing it, so it is still in the
        // manager under its class name.
        assertTrue(modes.isHidden());

        activity.onBackPressed();
        // The condition already holds, which gives queued work such as the back-stack pop a chance
        // to run before the checks.
        TestApp.idle(() -> true);

        assertSame(modes, TestApp.current(activity));
        assertFalse(modes.isHidden());
        // Showing the mode screen again must make it MainActivity.mFragment again and bring back
        // the menu icon, which is empty on the home screen.
        assertSame(modes, activity.mFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_menu)).getDrawable());
    }
}
