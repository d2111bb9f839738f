/*
 * Robolectric tests of the My Work screens. savePictures writes JPEGs into the folder the grid
 * reads. openMyWork taps the home button and returns the grid, and openFirst opens position 1, the
 * first picture after the leading header. The tests check the grid's header layout, sharing a file
 * through a content provider, and deleting a file followed by a restart of MainActivity.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MainFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkDisplayFregment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkFramesFragments;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    /** Saves count JPEGs where EffectsFragment saves, and one empty file; returns the folder. */
    private static File savePictures(MainActivity activity, int count) throws Exception {
        // This is the app-named folder under the app's external Pictures directory; TestApp.open
        // marks external storage as mounted.
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        folder.mkdirs();
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "saved" + i + ".jpg"))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // This zero-byte file cannot decode as a picture, so the grid's length shows whether it is
        // skipped.
        new File(folder, "empty.jpg").createNewFile();
        return folder;
    }

    /** Home, My Work (after an interstitial, as one is loaded): the saved-work grid. */
    private static RecyclerView openMyWork(MainActivity activity) {
        // InterstitialAd.show here reports the ad shown and then dismissed within the call, so the
        // grid is on top once the tap returns.
        TestApp.tap(activity.findViewById(R.id.fragment_main_btn_mywork));
        // The My Work fragment's root view is the grid itself.
        return (RecyclerView) TestApp.current(activity).getView();
    }

    private static MyWorkDisplayFregment openFirst(MainActivity activity) {
        // Position 0 is a header, so position 1 is the first picture.
        TestApp.tap(TestApp.itemView(openMyWork(activity), 1));
        return (MyWorkDisplayFregment) TestApp.current(activity);
    }

    @Test
    public void savedPicturesFillTheGridWithHeadersAndATapShowsOne() throws Exception {
        MainActivity activity = TestApp.open();
        savePictures(activity, 5);

        RecyclerView grid = openMyWork(activity);

        assertTrue(TestApp.current(activity) instanceof MyWorkFramesFragments);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MainFragment").isHidden());
        // With five readable pictures the grid holds a header, four pictures, a header and one
        // picture, seven positions in all. Type 1 is a header and type 2 a picture.
        List<Integer> types = new ArrayList<>();
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            types.add(grid.getAdapter().getItemViewType(position));
        }
        // A header before the first picture and after every fourth; the empty file is left out.
        assertEquals(List.of(1, 2, 2, 2, 2, 1, 2), types);

        TestApp.tap(TestApp.itemView(grid, 1));

        MyWorkDisplayFregment display = (MyWorkDisplayFregment) TestApp.current(activity);
        // When opened from this grid, the display step's refClassName is "MyWork".
        assertEquals("MyWork", display.refClassName);
        assertNotNull(((ImageView) display.getView().findViewById(R.id.fragment_displaywork_iv_mywork)).getDrawable());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        MainActivity activity = TestApp.open();
        savePictures(activity, 1);
        MyWorkDisplayFregment display = openFirst(activity);

        TestApp.tap(display.getView().findViewById(R.id.fragment_displaywork_share));

        // The share tap starts a chooser, and the actual send intent rides in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under PACKAGE.provider rather than a file path, so the
        // receiving app reads the file through that provider.
        assertEquals("content", stream.getScheme());
        assertEquals(TestApp.PACKAGE + ".provider", stream.getAuthority());
        // saved0.jpg is the only picture saved, so it is the one opened.
        assertTrue(stream.getPath().endsWith("/saved0.jpg"));
    }

    @Test
    public void deleteRemovesTheFileAndRestarts() throws Exception {
        MainActivity activity = TestApp.open();
        File folder = savePictures(activity, 1);
        MyWorkDisplayFregment display = openFirst(activity);

        // The click runs without the looper, so the deletion and the restart checked below both
        // happen inside the click.
        display.getView().findViewById(R.id.delete).performClick();

        assertFalse(new File(folder, "saved0.jpg").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The restart replaces this activity instead of leaving a second one behind it.
        assertTrue(activity.isFinishing());
    }
}
