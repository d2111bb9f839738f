/*
 * Composes a chosen photo with a downloaded frame and passes the flattened picture on to the next
 * editing step. onCreateView runs initView, which points MainActivity.mFragment at this fragment,
 * wires the choose and OK buttons, and loads the frame PNG with Picasso from a path built from the
 * arguments. The choose button asks the system for an image, and onActivityResult puts the
 * returned URI into iv_photo. OK draws mainFrame into a bitmap, parks it in Global.argBitmap and
 * adds LayersFragment over this one. When this fragment is shown again, onHiddenChanged repeats
 * the mFragment assignment and the toolbar setup.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Global;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util.Util;

import com.squareup.picasso.Picasso;

/**
 * The photo-in-frame step, between the frame grid and LayersFragment: the chosen frame lies over
 * the photo the user picks. Expects "appid" and "frameid" in its arguments, and hands the composed
 * picture on to LayersFragment through Global.argBitmap.
 */
public class FrameSetFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the image picker; onActivityResult acts only on results carrying it.
     */
    private static final int PICK_PHOTO = 102;
    public ImageView iv_photo, iv_frame;
    public RelativeLayout mainFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        View rootView = inflater.inflate(R.layout.fragment_frameset, container, false);
        initView(rootView);
        initToolbar();
        return rootView;
    }

    private void initView(View view) {
        ((MainActivity) getActivity()).mFragment = this;

        mainFrame = view.findViewById(R.id.fragment_frameset_rl_mainframe);
        iv_photo = view.findViewById(R.id.fragment_frameset_iv_photo);
        iv_frame = view.findViewById(R.id.fragment_frameset_iv_frame);
        view.findViewById(R.id.fragment_frameset_btn_choose).setOnClickListener(this);
        view.findViewById(R.id.fragment_frameset_btn_ok).setOnClickListener(this);

        // getArguments() returns null if no bundle was set, so the fragment must be created with
        // "appid" and "frameid" or the next line throws.
        Bundle args = getArguments();
        // The full frame sits beside its thumbnail on the server: thumb/<id>.webp, frame/<id>.png.
        Picasso.get().load(Configure.SERVER_IMAGE_FRAMES + args.getString("appid") + "/frame/" + args.getString("frameid") + ".png").into(iv_frame);
    }

    private void initToolbar() {
        ((MainActivity) getActivity()).setUpToolbar(true, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_frameset_btn_choose:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.fragment_frameset_btn_ok:
                // Still null if the user never picked a photo or cancelled the picker, because
                // onActivityResult leaves iv_photo untouched in those cases.
                if (iv_photo.getDrawable() == null) {
                    Toast.makeText(getActivity(), getString(R.string.choosephoto), Toast.LENGTH_SHORT).show();
                    break;
                }
                // LayersFragment reads the composed picture in its initView.
                Global.argBitmap = getBitmapFromViewCanvas(mainFrame);
                // The new fragment is added and this one is hidden, not removed, so back returns
                // here with the chosen photo still in place.
                Util.addNextFragment((MainActivity) getActivity(), new LayersFragment(), FrameSetFragment.this, false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result keeps whatever photo was shown before.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            iv_photo.setImageURI(data.getData());
        }
    }

    /**
     * The view must already be laid out, because createBitmap throws on a width or height of 0. A
     * 1080×1080 frame takes 1080·1080·4 = 4,665,600 bytes in ARGB_8888.
     */
    public Bitmap getBitmapFromViewCanvas(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // draw renders the view with its children as currently laid out, so the photo and the
        // frame over it end up in one image.
        v.draw(c);
        return bitmap;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // getActivity() is null once the fragment is detached, and the cast or call would
            // throw; the catch logs the error and skips the refresh.
            try {
                ((MainActivity) getActivity()).mFragment = this;
                initToolbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
