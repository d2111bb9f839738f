package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.FrameSetFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.NormalAppFramesFragments;

import com.squareup.picasso.PicassoProvider;

import framesapi.FramesApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Opens the app as its host would, against the frames API stand-in, and drives it as a user taps.
 */
public final class TestApp {
    public static final String PACKAGE = "obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor";
    private static FramesApiServer server;

    private TestApp() {
    }

    /** Points Configure at the stand-in (started once), does the host's part and opens MainActivity. */
    public static MainActivity open() throws IOException {
        if (server == null) {
            server = new FramesApiServer(0, FramesApiServer.DATA);
        }
        String api = server.baseUrl();
        Configure.SERVER_URL_ADDRESS = api;
        Configure.SERVER_IMAGE_FRAMES = api + "frames/";
        Configure.SERVER_IMAGE_OUTERFRAMES = api + "outerframes/";
        Configure.SERVER_IMAGE_LAYERS = api + "layers/";
        Configure.SERVER_IMAGE_OOCSCREEN = api + "OOCollection/screen/";
        Configure.SERVER_IMAGE_OOCLOGO = api + "OOCollection/logo/";
        Configure.Server_URL_SMS = api.substring(0, api.length() - "api/".length());
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(() -> activity.interstitialAd != null && activity.rewardedAd != null);
        return activity;
    }

    /** Runs the main looper, letting background work (network, images) land, until done holds. */
    public static void idle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen on top of flcontainer. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flcontainer);
    }

    public static void tap(View view) {
        view.performClick();
        idle(() -> true);
    }

    /** Waits for the list to show at least count items, then taps the one at position. */
    public static void tapItem(RecyclerView list, int count, int position) {
        idle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.scrollToPosition(position);
        idle(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Home, Start, normal mode: the frame grid, once it has filled. */
    public static NormalAppFramesFragments openFrames(MainActivity activity) {
        tap(activity.findViewById(R.id.fragment_main_btn_start));
        idle(() -> current(activity) instanceof AppModeSelectionFragment);
        tap(current(activity).getView().findViewById(R.id.fragment_appmodeselection_normalmode));
        idle(() -> current(activity) instanceof NormalAppFramesFragments);
        NormalAppFramesFragments grid = (NormalAppFramesFragments) current(activity);
        idle(() -> grid.frameAdapter.getItemCount() > 1);
        return grid;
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
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(() -> step.iv_photo.getDrawable() != null);
    }
}
