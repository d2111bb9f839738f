/*
 * Fills a RecyclerView with frame tiles from a list of FramesModel, choosing the layout by each
 * model's view type: type 0 gets a download tile and every other type a frame tile. Frame tiles
 * load a webp thumbnail through Picasso and show a camera badge when the paid field is nonzero.
 * Tapping a free frame opens FrameSetFragment with the app and frame ids and may also show an
 * interstitial. Tapping a paid frame or the download tile hands the model to MainActivity's
 * rewarded ad flow. The constructor's context must be a MainActivity, because every click handler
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
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.FrameSetFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.NormalAppFramesFragments;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util.Util;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Kept by reference, not copied, so the host must change this same list and notify the adapter
     * for positions and counts to stay in step.
     */
    private List<FramesModel> framesModelList;
    private Context mContext;
    /**
     * Declared as Fragment but always the NormalAppFramesFragments given to the constructor; it is
     * passed on as the current fragment when a frame is opened.
     */
    private Fragment fragment;
    private FrameAdapter.OnItemClickListener onItemClickListener;

    public FrameAdapter(Context mContext, List<FramesModel> framesModelList, NormalAppFramesFragments fragment) {
        this.framesModelList = framesModelList;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    public void setOnItemClickListener(FrameAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Calls the registered listener 200 ms after the click, posting through a Handler on the
     * clicking thread's looper and reading the model from the view tag; nothing is posted when no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (FramesModel) v.getTag());
                }
            }, 200);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layout of download item if type of model is 0
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloadframethumbitem, parent, false);
            // This listener holds only until bindData runs, since both holders set their own
            // per-item listener on the same view.
            view.setOnClickListener(this);
            return new FrameAdapter.DownloadFrameViewHolder(view);
        }

        // layout of normal item for any other type
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.framethumbitem, parent, false);
        view.setOnClickListener(this);
        return new FrameAdapter.FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A type other than 0 or 2 gets the frame layout from onCreateViewHolder but is bound to
        // nothing here.
        FramesModel framesModel = framesModelList.get(position);

        // for if model is of download type
        if (framesModel.getViewtype() == 0) {
            // binding itemview and holder
            ((DownloadFrameViewHolder) holder).bindData(framesModelList.get(position), position);
        }
        // for if model is of normal item type
        else if (framesModel.getViewtype() == 2) {
            // binding itemview and holder
            ((FrameViewHolder) holder).bindData(framesModelList.get(position), position);
        }
    }

    // returning viewtype of model
    @Override
    public int getItemViewType(int position) {
        // This value decides the layout in onCreateViewHolder, so each model's type must match the
        // cast in onBindViewHolder: 0 with DownloadFrameViewHolder, 2 with FrameViewHolder.
        return framesModelList.get(position).getViewtype();
    }


    @Override
    public int getItemCount() {
        return framesModelList.size();
    }

    // instance class for normal item type model
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView framethumb, iv_camera;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            framethumb = itemView.findViewById(R.id.framethumbitem_IV_framethumb);
            iv_camera = itemView.findViewById(R.id.framethumbitem_IV_camera);
        }

        /**
         * get_paid and get_id must hold decimal integer strings, since parseInt throws
         * NumberFormatException otherwise; paid "0" means free and any other number, such as "1",
         * shows the badge.
         */
        public void bindData(final FramesModel framesModel, final int position) {
            // storing data in viewholder view
            itemView.setTag(framesModel);

            // determining whether an item is paid or free, then loading its thumbnail from the server
            if (Integer.parseInt(framesModel.get_paid()) == 0) {
                iv_camera.setVisibility(View.GONE);
            } else {
                iv_camera.setVisibility(View.VISIBLE);
            }
            // The path joins the model's app id and frame id: with appid "3" and id "12" it loads
            // SERVER_IMAGE_FRAMES + "3/thumb/12.webp", with fit() scaling it to the ImageView.
            Picasso.get().load(Configure.SERVER_IMAGE_FRAMES + framesModel.get_appid() + "/thumb/" + framesModel.get_id() + ".webp").fit().placeholder(R.drawable.progress_animated).into(framethumb);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(framesModel.get_paid()) == 0) {
                        FrameSetFragment fragment = new FrameSetFragment();
                        Bundle b = new Bundle();
                        b.putString("appid", framesModel.get_appid());
                        b.putString("frameid", framesModel.get_id());
                        fragment.setArguments(b);
                        // The interstitial below also needs recy_show_inter_ad to be nonzero; with
                        // the flag on, id "12" shows it and id "7" does not.
                        Util.addNextFragment((MainActivity) mContext, fragment, FrameAdapter.this.fragment, false);

                        // showing admob interstitial ad for frames with an even id
                        if (Integer.parseInt(framesModel.get_id()) % 2 == 0 && AppLiveData.recy_show_inter_ad != 0) {
                            ((MainActivity) mContext).showAdmobInterstitialAd(1);
                        }
                    } else {
                        // showing rewardedvideo ad for paid item
                        ((MainActivity) mContext).showRewardedViewAd(1, framesModel);
                    }
                }
            });
        }
    }

    // instance class for download item type model
    public class DownloadFrameViewHolder extends RecyclerView.ViewHolder {
        public DownloadFrameViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(final FramesModel framesModel, final int position) {
            // No tag is set here, unlike FrameViewHolder; the click only passes the model to the
            // rewarded ad flow with code 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) mContext).showRewardedViewAd(0, framesModel);
                }
            });
        }
    }

    // listener for item clicks
    public interface OnItemClickListener {
        /**
         * Receives the clicked item view and the FramesModel read from its tag.
         */
        void onItemClick(View view, FramesModel obj);
    }
}
