/*
 * Lists layer thumbnails and, on a tap, lays the full layer image over the photo shown in a
 * LayersFragment. Layouts follow the view type as in the frame list: type 0 is a download tile,
 * every other type a layer tile with a camera badge for paid items. A free tap loads the full
 * image through a Picasso Target, which puts the bitmap into the fragment's iv_outerframe and then
 * sizes mainFrame and iv_outerframe to the main image. Paid items and the download tile go to
 * MainActivity's rewarded ad flow instead. Both image paths pick their folder from
 * AppLiveData.customlayers, not from the model's app id.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.LayersFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class LayerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Held by reference; the host must notify the adapter after changing it.
     */
    private List<FramesModel> framesModelList;
    private Context mContext;
    /**
     * Every use casts this to LayersFragment; the constructor only accepts that type, so the casts
     * hold.
     */
    private Fragment fragment;
    private LayerAdapter.OnItemClickListener onItemClickListener;

    public LayerAdapter(Context mContext, List<FramesModel> framesModelList, LayersFragment fragment) {
        this.framesModelList = framesModelList;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    public void setOnItemClickListener(LayerAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Runs the registered listener 200 ms after a click on the clicking thread's looper, with the
     * model taken from the view tag.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloadouterrframethumbitem, parent, false);
            // bindData later replaces this listener with the holder's own on the same view.
            view.setOnClickListener(this);
            return new LayerAdapter.DownloadFrameViewHolder(view);
        }

        // layout of normal item for any other type
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outerframethumbitem, parent, false);
        view.setOnClickListener(this);
        return new LayerAdapter.FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 0 and 2 are bound; any other type keeps the layer layout with nothing loaded
        // into it.
        FramesModel framesModel = framesModelList.get(position);

        // for if model is of download type
        if (framesModel.getViewtype() == 0) {
            // binding itemview and holder
            ((LayerAdapter.DownloadFrameViewHolder) holder).bindData(framesModelList.get(position), position);
        }
        // for if model is of normal item type
        else if (framesModel.getViewtype() == 2) {
            // binding itemview and holder
            ((LayerAdapter.FrameViewHolder) holder).bindData(framesModelList.get(position), position);
        }
    }

    // returning viewtype of model
    @Override
    public int getItemViewType(int position) {
        // Must agree with the casts in onBindViewHolder: 0 for DownloadFrameViewHolder, 2 for
        // FrameViewHolder.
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
         * get_paid and get_id are parsed as integers, so a non-numeric value throws
         * NumberFormatException when binding or tapping.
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
            // Folder choice: with customlayers 1 and appid 5, id "14" loads SERVER_IMAGE_LAYERS +
            // "5/thumb/14.webp"; with customlayers 0 it loads "0/thumb/14.webp".
            Picasso.get().load(Configure.SERVER_IMAGE_LAYERS + (AppLiveData.customlayers != 0 ? AppLiveData.appid : 0) + "/thumb/" + framesModel.get_id() + ".webp").fit().placeholder(R.drawable.progress_animated).into(framethumb);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(framesModel.get_paid()) == 0) {
                        // A new Target is made on each tap, so every load writes straight into the
                        // fragment's shared iv_outerframe view.
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                ((LayersFragment) fragment).iv_outerframe.setImageBitmap(bitmap);
                                // Sizing runs after the bitmap is set, so the overlay takes the
                                // main image's current on-screen size.
                                setlayoutparam();
                            }

                            // On failure, the placeholder set in onPrepareLoad is taken out of
                            // the preview.
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                ((LayersFragment) fragment).iv_outerframe.setImageDrawable(errorDrawable);
                            }

                            // Receives the progress_animated placeholder, which stays in the
                            // preview until the load succeeds or fails.
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                ((LayersFragment) fragment).iv_outerframe.setImageDrawable(placeHolderDrawable);
                            }
                        };
                        // keeps a strong reference so the target isn't garbage collected while loading
                        ((LayersFragment) fragment).iv_outerframe.setTag(target);
                        // Uses the same folder rule as the thumbnail, written the other way round,
                        // and the "/frame/" path; there is no fit() because Picasso rejects fit()
                        // with a Target.
                        Picasso.get().load(Configure.SERVER_IMAGE_LAYERS + (AppLiveData.customlayers == 0 ? 0 : AppLiveData.appid) + "/frame/" + framesModel.get_id() + ".webp").placeholder(R.drawable.progress_animated).into(target);
                        // Checked right after the load starts, whatever its result: with the flag
                        // on, id "9" shows an interstitial and id "10" does not.
                        if (AppLiveData.recy_show_inter_ad != 0 && Integer.parseInt(framesModel.get_id()) % 3 == 0) {
                            ((MainActivity) mContext).showAdmobInterstitialAd(1);
                        }
                    } else {
                        ((MainActivity) mContext).showRewardedViewAd(5, framesModel);
                    }
                }
            });
        }

        /**
         * Copies the main image's laid-out width and height to both views; a 720 x 960 image gives
         * both 720 x 960, while an image not yet laid out gives 0 x 0.
         */
        private void setlayoutparam() {
            ViewGroup.LayoutParams mainFrameParams = ((LayersFragment) fragment).mainFrame.getLayoutParams();
            mainFrameParams.width = ((LayersFragment) fragment).fragment_effects_iv_mainImage.getWidth();
            mainFrameParams.height = ((LayersFragment) fragment).fragment_effects_iv_mainImage.getHeight();
            ((LayersFragment) fragment).mainFrame.setLayoutParams(mainFrameParams);
            ViewGroup.LayoutParams layoutParams = ((LayersFragment) fragment).iv_outerframe.getLayoutParams();
            layoutParams.width = ((LayersFragment) fragment).fragment_effects_iv_mainImage.getWidth();
            layoutParams.height = ((LayersFragment) fragment).fragment_effects_iv_mainImage.getHeight();
            ((LayersFragment) fragment).iv_outerframe.setLayoutParams(layoutParams);
        }
    }

    // instance class for download item type model
    public class DownloadFrameViewHolder extends RecyclerView.ViewHolder {
        public DownloadFrameViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(final FramesModel framesModel, final int position) {
            // Download tiles set no tag and only pass the model to the rewarded ad flow with code
            // 4.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) mContext).showRewardedViewAd(4, framesModel);
                }
            });
        }
    }

    // listener for item clicks
    public interface OnItemClickListener {
        /**
         * Receives the clicked view and the FramesModel stored in its tag.
         */
        void onItemClick(View view, FramesModel obj);
    }
}
