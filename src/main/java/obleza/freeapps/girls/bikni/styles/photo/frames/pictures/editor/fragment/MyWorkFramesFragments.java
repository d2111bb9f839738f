/*
 * Lists the images saved in the app's own folder as a three-column grid. loadframes picks the
 * folder by API level and builds a list where type 1 items are headers and type 2 items carry file
 * paths, then replaces the adapter. The fragment registers itself as the activity's mFragment when
 * created and whenever it becomes visible again.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter.MyWorkAdapter;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.MyWorkModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyWorkFramesFragments extends Fragment implements  View.OnClickListener {

    private RecyclerView recyclerView;
    private List<MyWorkModel> framesModelList;
    public MyWorkAdapter frameAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_normalframeselection, container, false);
        initView(view);
        initToolbar();
        loadframes();
        return view;

    }

    private void initView(View v) {

        ((MainActivity)getActivity()).mFragment =this;

        recyclerView = v.findViewById(R.id.fragment_normalframeselection_rv_frames);
        GridLayoutManager grv = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(grv);
    }

    public void loadframes(){
        framesModelList = new ArrayList<>();
        String  folderName = "/" + getString(R.string.app_name);
        String path = null;
        // From Android 10 the app-specific Pictures directory is used, and below that the root of
        // external storage; both paths end in a folder named after app_name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + folderName;
        } else {
            path = Environment.getExternalStorageDirectory().toString() + folderName;
        }
        File imagesFolder = new File(path);
        // listFiles returns null when the folder is absent or unreadable, which leaves the list
        // empty. Its order is not guaranteed, so the grid follows whatever order the file system
        // returns.
        File[] list = imagesFolder.listFiles();
        if (list!= null) {
            int imageCount = 0;
            for (File file : list) {
                // Empty files are skipped and do not count toward imageCount. For nine non-empty
                // files the list reads header, four images, header, four images, header, one
                // image: twelve items.
                if (file.length() > 0) {
                    // header item before the first image and after every fourth one
                    if (imageCount == 0) {
                        framesModelList.add(new MyWorkModel("", 1));
                    } else {
                        if (imageCount % 4 == 0) {
                            framesModelList.add(new MyWorkModel("", 1));
                        }

                    }

                    framesModelList.add(new MyWorkModel(file.getAbsolutePath(), 2));
                    imageCount++;
                }

            }
        }

        // Each call builds a new list and a new adapter, so calling loadframes again refreshes the
        // grid from disk.
        frameAdapter = new MyWorkAdapter(getActivity(), framesModelList, this);
        recyclerView.setAdapter(frameAdapter);
    }

    private void initToolbar() {

        ((MainActivity) getActivity()).setUpToolbar(true, true);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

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
