/*
 * Shows one saved image full size and lets the user delete or share it. The file path and a 'ref'
 * value arrive in the fragment arguments. The fragment registers itself as the activity's
 * mFragment on creation and each time it is shown again. Deleting removes the file and restarts
 * the activity; sharing sends the file to a chooser through a content URI on API 24 and later, and
 * through a file URI before that.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;

import java.io.File;

public class MyWorkDisplayFregment extends Fragment implements View.OnClickListener {

    private ImageView iv_mywork;
    /**
     * Absolute path of the displayed file, read from the 'filepath' argument and used by both
     * delete and share.
     */
    String filepath = "";
    public String refClassName = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_displaywork, container, false);
        initView(view);
        initToolbar();
        return view;
    }

    private void initView(View v) {
        ((MainActivity) getActivity()).mFragment = this;
        iv_mywork = v.findViewById(R.id.fragment_displaywork_iv_mywork);

        // Arguments are required; if getArguments returns null, the next line throws.
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which leaves
        // the ImageView empty.
        Bundle args = getArguments();
        filepath = args.getString("filepath");
        refClassName = args.getString("ref");

        Bitmap b = BitmapFactory.decodeFile(filepath);
        iv_mywork.setImageBitmap(b);
        v.findViewById(R.id.fragment_displaywork_share).setOnClickListener(this);
        v.findViewById(R.id.delete).setOnClickListener(this);
        ((MainActivity) getActivity()).mFragment = this;
    }

    private void initToolbar() {
        ((MainActivity) getActivity()).setUpToolbar(true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete: {
                File fdelete = new File(filepath);
                if (fdelete.delete()) {
                    Toast.makeText(getActivity(), getString(R.string.filedeleted), Toast.LENGTH_SHORT).show();
                }
                // The activity is relaunched with its own intent and finished whether or not the
                // delete succeeded; the toast appears only when File.delete returns true.
                startActivity(getActivity().getIntent());
                getActivity().finish();
                break;

            }
            case R.id.fragment_displaywork_share: {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharesubject));

                shareIntent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            "obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.provider",
                            new File(filepath));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

                } else {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri shareUri = Uri.fromFile(new File(filepath));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                }

                // The extra text ends in a store link built from this app's package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Frame your photo FREE : https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());

                startActivity(Intent.createChooser(shareIntent, getString(R.string.shareto)));

            }
            break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                ((MainActivity) getActivity()).mFragment = this;
                initToolbar();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
