/*
 * Lists other apps as rows, each showing a name plus a logo and a screenshot loaded from the
 * server by the model's id. Each row has one view type and one layout. Tapping anywhere on a row,
 * the install button included, opens the app's Play Store details page for its package name. The
 * per-row click listener set in bindData takes over from the adapter-wide one set when the view is
 * created.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MainFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.OOCollectionModel;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Typed with its own ViewHolder, so binding needs no casts.
 */
public class OOCollectionAdapter extends RecyclerView.Adapter<OOCollectionAdapter.ViewHolder> implements View.OnClickListener {
    private List<OOCollectionModel> ooCollectionModelList;
    private Context mContext;
    private OOCollectionAdapter.OnItemClickListener onItemClickListener;
    /**
     * Stored from the constructor but not read in this adapter.
     */
    private MainFragment mainFragment;

    public OOCollectionAdapter(Context mContext, List<OOCollectionModel> ooCollectionModelList, MainFragment mainFragment) {
        this.ooCollectionModelList = ooCollectionModelList;
        this.mContext = mContext;
        this.mainFragment = mainFragment;

    }

    public void setOnItemClickListener(OOCollectionAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * Calls the registered listener 200 ms after a click, passing the OOCollectionModel from the
     * view tag; nothing happens when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (OOCollectionModel) v.getTag());
                }
            }, 200);
        }
    }

    @NonNull
    @Override
    public OOCollectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oocollectionrvitem, parent, false);
        // bindData replaces this with a listener that opens the store page.
        view.setOnClickListener(this);
        return new OOCollectionAdapter.ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The base adapter returns 0 for every position, so all rows share one type and one pool.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position must be within the list; binding reads the model directly with no type check.
        holder.bindData(ooCollectionModelList.get(position), position);
    }


    @Override
    public int getItemCount() {
        return ooCollectionModelList.size();
    }

    // instance class for normal item type model
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button installNow;
        private TextView tvAppName;
        private ImageView ivLogo, ivScreen;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.fragment_main_oocollection_iv_logo);
            ivScreen = itemView.findViewById(R.id.fragment_main_oocollection_iv_screen);
            tvAppName = itemView.findViewById(R.id.fragment_main_oocollection_tv_appname);
            installNow = itemView.findViewById(R.id.fragment_main_oocollection_btn_install);
            // A non-clickable button does not take the touch, so taps on it reach the row's
            // listener and open the store page.
            installNow.setClickable(false);
        }

        public void bindData(final OOCollectionModel ooCollectionModel, final int position) {
            itemView.setTag(ooCollectionModel);

            tvAppName.setText(ooCollectionModel.get_name());
            // Both images are keyed by id with a ".png" suffix: id "4" loads SERVER_IMAGE_OOCLOGO
            // + "4.png" and SERVER_IMAGE_OOCSCREEN + "4.png".
            Picasso.get().load(Configure.SERVER_IMAGE_OOCLOGO + ooCollectionModel.get_id() + ".png").fit().placeholder(R.drawable.progress_animated).into(ivLogo);
            Picasso.get().load(Configure.SERVER_IMAGE_OOCSCREEN + ooCollectionModel.get_id() + ".png").fit().placeholder(R.drawable.progress_animated).into(ivScreen);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store details page is built from get_pkgname(), and setPackage limits
                    // the intent to the Play Store app; if that app is not installed,
                    // startActivity throws ActivityNotFoundException.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ooCollectionModel.get_pkgname()));
                    i.setPackage("com.android.vending");
                    mContext.startActivity(i);
                }
            });
        }
    }

    // listener for item clicks
    public interface OnItemClickListener {
        /**
         * Receives the clicked view and the OOCollectionModel stored in its tag.
         */
        void onItemClick(View view, OOCollectionModel obj);
    }

}
