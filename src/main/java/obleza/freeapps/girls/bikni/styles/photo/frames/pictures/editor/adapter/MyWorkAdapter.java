/*
 * Shows saved works as thumbnails loaded with Picasso from local files, using one layout for every
 * view type. A tap opens MyWorkDisplayFregment with the file path and ref "MyWork". When ads are
 * enabled and MainActivity already holds an interstitialAd, the path goes to
 * showAdmobInterstitialAd instead. The context must be a MainActivity, since the click handler
 * casts it.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.AppLiveData;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkDisplayFregment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkFramesFragments;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.MyWorkModel;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util.Util;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MyWorkAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Held by reference; changes need a matching notify call on the adapter.
     */
    private List<MyWorkModel> myWorkModelList;
    private Context mContext;
    private Fragment fragment;
    private MyWorkAdapter.OnItemClickListener onItemClickListener;


    public MyWorkAdapter(Context mContext, List<MyWorkModel> myWorkModelList, MyWorkFramesFragments fragment) {
        this.myWorkModelList = myWorkModelList;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    public void setOnItemClickListener(MyWorkAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * After a 200 ms delay, calls the registered listener with the MyWorkModel stored in the view
     * tag; does nothing when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (MyWorkModel) v.getTag());
                }
            }, 200);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // layout of saved work item, used for every type
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myworkframethumbitem, parent, false);
        // Replaced by the per-item listener that bindData sets on this view.
        view.setOnClickListener(this);
        return new MyWorkAdapter.FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only type 2 is bound; an item of any other type shows the layout with no image and no
        // click action.
        MyWorkModel myWorkModel = myWorkModelList.get(position);

        // for if model is of normal item type
        if (myWorkModel.get_viewtype() == 2) {
            // binding itemview and holder
            ((MyWorkAdapter.FrameViewHolder) holder).bindData(myWorkModelList.get(position), position);
        }
    }

    // returning viewtype of model
    @Override
    public int getItemViewType(int position) {
        // All types share one layout, but returning the model's type still gives each type its own
        // recycling pool.
        return myWorkModelList.get(position).get_viewtype();
    }


    @Override
    public int getItemCount() {
        return myWorkModelList.size();
    }

    // instance class for normal item type model
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView framethumb, iv_camera;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            framethumb = itemView.findViewById(R.id.myworkframethumbitem_IV_framethumb);

        }

        /**
         * get_filepath names the local image shown here and is also what the click passes on, so
         * both use the same path.
         */
        public void bindData(final MyWorkModel myWorkModel, final int position) {
            // storing data in viewholder view
            itemView.setTag(myWorkModel);

            // loading the saved image from its file
            Picasso.get().load(new File(myWorkModel.get_filepath())).into(framethumb);

            // Three outcomes: flag 0 opens the display directly; flag nonzero with a loaded
            // interstitialAd calls showAdmobInterstitialAd(8, path); flag nonzero with no ad also
            // opens the display directly.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLiveData.recy_show_inter_ad != 0) {
                        if (((MainActivity) mContext).interstitialAd != null) {
                            ((MainActivity) mContext).showAdmobInterstitialAd(8, myWorkModel.get_filepath());
                        } else {
                            // This bundle repeats the one in the else branch below; the "filepath"
                            // and "ref" keys must stay the same in both.
                            MyWorkDisplayFregment myWorkDisplayFregment = new MyWorkDisplayFregment();
                            Bundle ab = new Bundle();
                            ab.putString("filepath", myWorkModel.get_filepath());
                            ab.putString("ref", "MyWork");
                            myWorkDisplayFregment.setArguments(ab);
                            Util.addNextFragment((MainActivity) mContext, myWorkDisplayFregment, fragment, false);
                        }
                    } else {
                        MyWorkDisplayFregment myWorkDisplayFregment = new MyWorkDisplayFregment();
                        Bundle ab = new Bundle();
                        ab.putString("filepath", myWorkModel.get_filepath());
                        ab.putString("ref", "MyWork");
                        myWorkDisplayFregment.setArguments(ab);
                        Util.addNextFragment((MainActivity) mContext, myWorkDisplayFregment, fragment, false);
                    }
                }
            });
        }
    }


    // listener for item clicks
    public interface OnItemClickListener {
        /**
         * Receives the clicked view and the MyWorkModel read from its tag.
         */
        void onItemClick(View view, MyWorkModel obj);
    }
}
