package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.AppModeSelectionFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.EffectsFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.FrameSetFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.LayersFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.NormalAppFramesFragments;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import framesapi.FramesApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Opens the app as its host would, against the frames API stand-in, and drives it as a user taps.
 */
public final class TestApp {
    /**
     * The app's package; the FileProvider and Picasso provider authorities are built from it.
     */
    public static final String PACKAGE = "obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor";
    private static FramesApiServer server;

    private TestApp() {
    }

    /** Points Configure at the stand-in (started once), does the host's part and opens MainActivity. */
    public static MainActivity open() throws IOException {
        // Static, so one server is started and then shared by every test in the JVM.
        if (server == null) {
            server = new FramesApiServer(0, FramesApiServer.DATA);
        }
        String api = server.baseUrl();
        // Configure holds static addresses, so they are set again on each open, before
        // MainActivity reads them.
        Configure.SERVER_URL_ADDRESS = api;
        Configure.SERVER_IMAGE_FRAMES = api + "frames/";
        Configure.SERVER_IMAGE_OUTERFRAMES = api + "outerframes/";
        Configure.SERVER_IMAGE_LAYERS = api + "layers/";
        Configure.SERVER_IMAGE_OOCSCREEN = api + "OOCollection/screen/";
        Configure.SERVER_IMAGE_OOCLOGO = api + "OOCollection/logo/";
        // Cuts the trailing "api/": a base of "X/api/" gives "X/"; this relies on baseUrl ending
        // with "api/".
        Configure.Server_URL_SMS = api.substring(0, api.length() - "api/".length());
        // Picasso takes its context from this provider, which Robolectric does not create on its
        // own; without it Picasso.get() fails.
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad stubs deliver their ads by a post to the main looper, so they only arrive once it
        // runs.
        idle(() -> activity.interstitialAd != null && activity.rewardedAd != null);
        return activity;
    }

    /** Runs the main looper, letting background work (network, images) land, until done holds. */
    public static void idle(BooleanSupplier done) {
        // Gives up after 15 s of wall time; each round moves the looper 20 ms ahead, then sleeps
        // 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Moves the paused main looper's clock ahead, running the tasks posted or due within
            // those 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // A real sleep lets network and image threads, which the looper clock does not
                // drive, make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a button that opens a screen fetching a list, then leaves that screen with back before
     * the list can arrive, and waits a second for it to land.
     */
    public static void leaveBeforeTheListArrives(MainActivity activity, View button) {
        button.performClick();
        // Commits the screen the click opened, so back leaves that screen instead of acting on the
        // one before it.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        long end = System.currentTimeMillis() + 1000;
        // A fixed second, not a condition: nothing in view shows the dropped list arriving, so the
        // wait only gives it time.
        idle(() -> System.currentTimeMillis() > end);
    }

    /** The screen on top of flcontainer. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flcontainer);
    }

    public static void tap(View view) {
        view.performClick();
        // Always true, so the looper gets exactly one 20 ms round after the click.
        idle(() -> true);
    }

    /** Waits for the list to show at least count items, then taps the one at position. */
    public static void tapItem(RecyclerView list, int count, int position) {
        idle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        tap(itemView(list, position));
    }

    /** How many items from the server a list shows (view type 2: not a download tile or ad slot). */
    public static int listed(RecyclerView.Adapter<?> adapter) {
        int count = 0;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // A download tile followed by 14 layers gives 14.
            count += adapter.getItemViewType(position) == 2 ? 1 : 0;
        }
        return count;
    }

    /** The strip of layers or outer frames under the picture. */
    public static RecyclerView strip(Fragment step) {
        return step.getView().findViewById(R.id.fragment_effects_rv_borderframe);
    }

    /** The bound view of a list's item, scrolled into sight. */
    public static View itemView(RecyclerView list, int position) {
        // Items off screen have no holder; scrolling first lets a later layout pass bind the one
        // asked for.
        list.scrollToPosition(position);
        idle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Accepts the rewarded-ad offer on screen; the ad stand-in grants the reward. */
    public static void watchRewardedAd() {
        // Relies on the offer being the latest AlertDialog shown.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The items of one kind in the frames API stand-in's data file. */
    public static JsonArray data(String kind) throws IOException {
        return JsonParser.parseString(Files.readString(FramesApiServer.DATA)).getAsJsonObject().getAsJsonArray(kind);
    }

    /** Home, Start, normal mode: the frame grid, once it has filled. */
    public static NormalAppFramesFragments openFrames(MainActivity activity) {
        tap(activity.findViewById(R.id.fragment_main_btn_start));
        idle(() -> current(activity) instanceof AppModeSelectionFragment);
        tap(current(activity).getView().findViewById(R.id.fragment_appmodeselection_normalmode));
        idle(() -> current(activity) instanceof NormalAppFramesFragments);
        NormalAppFramesFragments grid = (NormalAppFramesFragments) current(activity);
        // More than 1 waits for at least one frame past the download tile at position 0.
        idle(() -> grid.frameAdapter.getItemCount() > 1);
        return grid;
    }

    /** Home to the photo-in-frame step of frame 1, a free one (position 0 is the download tile). */
    public static FrameSetFragment openFreeFrame(MainActivity activity) {
        // Count 2 covers the download tile and frame 1.
        tapItem((RecyclerView) openFrames(activity).getView(), 2, 1);
        idle(() -> current(activity) instanceof FrameSetFragment);
        return (FrameSetFragment) current(activity);
    }

    /** In the photo-in-frame step: chooses a photo the test made, a small PNG file. */
    public static void choosePhoto(MainActivity activity, FrameSetFragment step) throws IOException {
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(step.getView().findViewById(R.id.fragment_frameset_btn_choose));
        // No activity answers the pick; the result is fed back by hand, as if a gallery had
        // returned the file.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(() -> step.iv_photo.getDrawable() != null);
    }

    /** Home to the layers step, through a free frame and a photo; waits for the layer list. */
    public static LayersFragment openLayers(MainActivity activity) throws IOException {
        FrameSetFragment step = openFreeFrame(activity);
        choosePhoto(activity, step);
        tap(step.getView().findViewById(R.id.fragment_frameset_btn_ok));
        LayersFragment layers = (LayersFragment) current(activity);
        // Waits for at least one layer past the download tile.
        idle(() -> layers.layerAdapter.getItemCount() > 1);
        return layers;
    }

    /** On to the effects step from the layers step; waits for the outer-frame list. */
    public static EffectsFragment openEffects(MainActivity activity, LayersFragment layers) {
        tap(layers.fragment_effects_iv_ok);
        idle(() -> current(activity) instanceof EffectsFragment);
        EffectsFragment effects = (EffectsFragment) current(activity);
        idle(() -> effects.outerframeAdapter.getItemCount() > 1);
        return effects;
    }
}
