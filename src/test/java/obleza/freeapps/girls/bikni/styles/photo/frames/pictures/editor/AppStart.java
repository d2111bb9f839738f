package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: opens MainActivity under Robolectric (the app's host here) against the
 * frames API stand-in, prints what the home screen shows and writes a screenshot of it to
 * target/home.png. Run it with the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestApp.open();
        RecyclerView carousel = activity.findViewById(R.id.fragment_main_rv_ourothercollection);
        // The other-apps list arrives asynchronously, so this waits until the carousel has items.
        TestApp.idle(() -> carousel.getAdapter().getItemCount() > 0);
        // Two more seconds of wall-clock time let image loads finish before the screenshot.
        long until = System.currentTimeMillis() + 2000;
        TestApp.idle(() -> System.currentTimeMillis() > until);

        System.out.println("Home screen of " + activity.getString(R.string.app_name) + ":");
        for (int id : new int[]{R.id.fragment_main_btn_start, R.id.fragment_main_btn_mywork, R.id.btn_main_bar_earnmoney}) {
            System.out.println("  button: " + ((Button) activity.findViewById(id)).getText());
        }
        // The carousel repeats its apps without end: bind positions until the first comes round.
        RecyclerView.Adapter adapter = carousel.getAdapter();
        // One holder is rebound for every position; only its text is read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(carousel, adapter.getItemViewType(0));
        String first = null;
        // Stops only when a name repeats the first one. With three apps, positions 0 to 2 are
        // printed and position 3 ends the loop.
        for (int position = 0; ; position++) {
            adapter.bindViewHolder(holder, position);
            String name = ((TextView) holder.itemView.findViewById(R.id.fragment_main_oocollection_tv_appname)).getText().toString();
            if (name.equals(first)) {
                break;
            }
            first = first == null ? name : first;
            System.out.println("  other app: " + name);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // FileOutputStream creates no folders, so target must already exist.
        File file = new File("target", "home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
