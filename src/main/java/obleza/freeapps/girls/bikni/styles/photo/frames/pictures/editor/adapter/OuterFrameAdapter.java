/*
 * Feeds a RecyclerView of outer-frame choices, picking a row layout from each FramesModel's view
 * type. Free frame rows show a server thumbnail and, when tapped, load the full frame image into
 * the EffectsFragment's overlay view and resize that overlay and its container to the main image.
 * Paid frame rows and download rows pass their model to MainActivity's rewarded ad call, with
 * codes 3 and 2. The context must be a MainActivity and the fragment an EffectsFragment, because
 * the adapter reaches straight into their public members.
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
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.EffectsFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class OuterFrameAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context mContext;
    /**
     * Kept as a plain Fragment but cast to EffectsFragment at every use, to reach its overlay,
     * container and main image views.
     */
    private Fragment fragment ;
    private List<FramesModel> framesModelList;

    public OuterFrameAdapter(@NonNull Context context, @NonNull List<FramesModel> data, EffectsFragment fragment) {
        this.framesModelList = data;
        this.mContext = context;
        this.fragment = fragment;
    }

    //<editor-fold defaultstate="collapsed" desc="Item Click">
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, FramesModel obj);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Attached to each inflated row; it waits 200 ms on a Handler for the current thread's looper
     * before calling the listener, and does nothing when none is set.
     */
    @Override
    public void onClick(final View v) {

        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The model comes from the row's tag, read when the delay ends rather than at
                    // the tap.
                    onItemClickListener.onItemClick(v, (FramesModel)v.getTag());
                }
            }, 200);
        }
    }
    //</editor-fold>

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView framethumb,iv_camera;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            framethumb = itemView.findViewById(R.id.framethumbitem_IV_framethumb);
            iv_camera = itemView.findViewById(R.id.framethumbitem_IV_camera);
}
        public void bindData(FramesModel framesModel, int index) {
            itemView.setTag(framesModel);
            // get_paid is parsed as an integer: "0" hides the paid marker and any other number,
            // such as "1", shows it; a non-numeric value throws NumberFormatException.
            if(Integer.parseInt(framesModel.get_paid())==0){
                iv_camera.setVisibility(View.GONE);
            }else {
                iv_camera.setVisibility(View.VISIBLE);
            }
            // With id "7" the thumbnail address is SERVER_IMAGE_OUTERFRAMES followed by
            // 1/thumb/7.webp; fit scales it to the ImageView while the animated drawable shows
            // during loading.
            Picasso.get().load(Configure.SERVER_IMAGE_OUTERFRAMES+"1/"+"thumb/"+framesModel.get_id()+".webp")
                    .fit()
                    .placeholder(R.drawable.progress_animated)
                    .into(framethumb);


            // This listener goes on the same item view as the adapter's own, so once a row is
            // bound, taps run this code instead of the delayed OnItemClickListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Integer.parseInt(framesModel.get_paid())==0) {

                        // The Target routes each load stage into the fragment's overlay:
                        // placeholder first, then the bitmap followed by resizing, or the error
                        // drawable on failure.
                        final Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                ((EffectsFragment) fragment).iv_outerframe.setImageBitmap(bitmap);
                                setlayoutparam();
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                ((EffectsFragment) fragment).iv_outerframe.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                ((EffectsFragment) fragment).iv_outerframe.setImageDrawable(placeHolderDrawable);
                            }
                        };
                        ((EffectsFragment) fragment).iv_outerframe.setTag(target);

                        // The target was stored as the overlay's tag just above because Picasso
                        // holds a Target only weakly; without that reference it could be collected
                        // before the image arrives.
                        Picasso.get().load(Configure.SERVER_IMAGE_OUTERFRAMES+"1/"+"frame/"+framesModel.get_id()+".webp")
                                .placeholder(R.drawable.progress_animated)
                                .into(target);

                        // An interstitial is requested when the frame id divides by 3 and
                        // recy_show_inter_ad is nonzero, so id "9" triggers it and id "10" does
                        // not.
                        if(Integer.parseInt(framesModel.get_id())%3==0 && AppLiveData.recy_show_inter_ad !=0){
                            ((MainActivity) mContext).showAdmobInterstitialAd(1);
                        }
                    }else {
                        ((MainActivity) mContext).showRewardedViewAd(3,framesModel);
                    }
                }
            });
        }

        /**
         * Copies the main image's current pixel width and height onto both the frame container and
         * the overlay so the frame covers the photo; before layout those sizes read as 0.
         */
        private void setlayoutparam() {

            ViewGroup.LayoutParams mainFrameParams = ((EffectsFragment) fragment).mainFrame.getLayoutParams();
            mainFrameParams.width = ((EffectsFragment) fragment).fragment_effects_iv_mainImage.getWidth();
            mainFrameParams.height = ((EffectsFragment) fragment).fragment_effects_iv_mainImage.getHeight();
            ((EffectsFragment) fragment).mainFrame.setLayoutParams(mainFrameParams);

            ViewGroup.LayoutParams layoutParams = ((EffectsFragment) fragment).iv_outerframe.getLayoutParams();
           layoutParams.width = ((EffectsFragment) fragment).fragment_effects_iv_mainImage.getWidth();
           layoutParams.height = ((EffectsFragment) fragment).fragment_effects_iv_mainImage.getHeight();
            ((EffectsFragment) fragment).iv_outerframe.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rows of view type 0 only forward taps to MainActivity's rewarded ad call with code 2 and the
     * row's model.
     */
    public class DownloadFrameViewHolder extends RecyclerView.ViewHolder {


        public DownloadFrameViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(final FramesModel item, int index) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) mContext).showRewardedViewAd(2,item);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 gets the download layout; every other value gets the frame layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloadouterrframethumbitem, parent, false);
            view.setOnClickListener(this);
            return new DownloadFrameViewHolder(view);
        } else  {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outerframethumbitem, parent, false);
            view.setOnClickListener(this);
            return new FrameViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 0 and 2 get data here; a row of any other type still gets a FrameViewHolder
        // but stays unbound.
        int vtype = framesModelList.get(position).getViewtype();
        if (vtype == 0) {
            (  (DownloadFrameViewHolder) holder).bindData(framesModelList.get(position),position);
        } else if (vtype == 2) {
            ((FrameViewHolder) holder).bindData(framesModelList.get(position),position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return framesModelList.get(position).getViewtype();
    }

    @Override
    public int getItemCount() {
        return framesModelList.size();
    }

}
