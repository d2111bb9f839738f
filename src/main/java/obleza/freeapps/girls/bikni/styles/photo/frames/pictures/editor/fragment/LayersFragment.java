/*
 * Shows the image left in Global.argBitmap under a horizontal strip of layer effects fetched from
 * the server, and on OK captures the composed mainFrame and moves on to EffectsFragment.
 * onCreateView creates a Volley queue, initView binds the views, and loadframes sets a
 * LayerAdapter over an empty list that the response listener fills and refreshes. Layer unlock
 * states persist as JSON under LAYERUNLOCK and are mirrored in the activity's layerunlockmetadata.
 * The fragment registers itself as the activity's current fragment on creation and again when it
 * is shown, and onDestroyView cancels and stops the queue.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter.LayerAdapter;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.AppLiveData;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Global;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util.Util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayersFragment extends Fragment implements View.OnClickListener {
    public ImageView fragment_effects_iv_mainImage, iv_outerframe, fragment_effects_iv_ok;
    public RelativeLayout mainFrame;
    /**
     * Built in loadframes with this fragment passed in, so the adapter can call back into it.
     */
    public LayerAdapter layerAdapter;
    RecyclerView recyclerView;
    RequestQueue mRequestQueue;
    private List<FramesModel> framesModelList;
    /**
     * Sent to the server as the lindex query parameter; reloaded from preferences on each
     * loadframes call.
     */
    private int lindex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layers, container, false);
        // Must exist before loadframes runs, since loadframes adds its request to this queue.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        initView(rootView);
        ((MainActivity) getActivity()).mFragment = this;
        loadframes();
        return rootView;
    }

    private void initView(View view) {
        ((MainActivity) getActivity()).mFragment = this;

        fragment_effects_iv_mainImage = view.findViewById(R.id.fragment_effects_iv_mainImage);
        // Shows whatever the previous step left in Global.argBitmap.
        fragment_effects_iv_mainImage.setImageBitmap(Global.argBitmap);
        iv_outerframe = view.findViewById(R.id.fragment_effects_iv_outerframe);
        mainFrame = view.findViewById(R.id.fragment_effects_rl_mainframe);
        fragment_effects_iv_ok = view.findViewById(R.id.fragment_effects_iv_ok);
        fragment_effects_iv_ok.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.fragment_effects_rv_borderframe);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void loadframes() {
        SharedPreferences sharedpreferences = ((MainActivity) getActivity()).sharedpreferences;
        // Default of 14 when LAYERCOUNT has never been stored.
        lindex = sharedpreferences.getInt(MainActivity.LAYERCOUNT, 14);
        // A fresh list on every call; LayerAdapter wraps this same list, so items added later show
        // after notifyDataSetChanged.
        framesModelList = new ArrayList<>();
        // The success, JSON-failure and network-error paths each dismiss this dialog.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.loadingLayerEffects));
        pDialog.show();
        // When customlayers is 0 the request sends only lindex; otherwise it also sends the
        // package name.
        String url = AppLiveData.customlayers == 0 ? Configure.SERVER_URL_ADDRESS + "select_all_layers.php?lindex=" + lindex :
                Configure.SERVER_URL_ADDRESS + "select_all_layers.php?pkgname=" + getActivity().getPackageName() + "&lindex=" + lindex;
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int recy_nad_rand_min = AppLiveData.recy_nad_rand_min;
                            int recy_nad_rand_max = AppLiveData.recy_nad_rand_max;
                            int range = recy_nad_rand_max - recy_nad_rand_min + 1;
                            // The spacing is drawn from [min, max] inclusive: min 2 and max 5 give
                            // range 4 and rand 2..5. nextInt needs range to be positive.
                            int rand = new Random().nextInt(range) + recy_nad_rand_min;
                            // A spacing of zero would make every index divide evenly, so 7 is used
                            // instead, as in NormalAppFramesFragments.
                            if (rand == 0) {
                                rand = 7;
                            }
                            HashMap<String, String> map = new HashMap<>();
                            String unlockedframe = "";
                            JSONArray framesArray = response.getJSONArray("frames");
                            // True only on the first load, when no layer unlock map has been
                            // stored yet.
                            boolean seedUnlockMap = false;
                            if (!((MainActivity) getActivity()).sharedpreferences.contains(MainActivity.LAYERUNLOCK)) {
                                seedUnlockMap = true;
                            } else {
                                unlockedframe = ((MainActivity) getActivity()).sharedpreferences.getString(MainActivity.LAYERUNLOCK, "");
                                if (unlockedframe != "") {
                                    Type type = new TypeToken<HashMap<String, String>>() {
                                    }.getType();
                                    // Parses the stored JSON back into an id-to-paid map; an empty
                                    // string leaves the map empty.
                                    map = new Gson().fromJson(unlockedframe, type);
                                }
                            }
                            // Each layer becomes a type 2 item, with a type 0 item before the
                            // first and a type 1 item before each index divisible by rand; rand 3
                            // over 7 layers gives 7 + 1 + 2 = 10 items.
                            for (int i = 0; i < framesArray.length(); i++) {
                                if (i == 0) {
                                    framesModelList.add(new FramesModel("", "", "", "", 0));
                                } else if (i % rand == 0) {
                                    framesModelList.add(new FramesModel("", "", "", "", 1));
                                }
                                JSONObject frameObject = framesArray.getJSONObject(i);
                                String appid = frameObject.getString("appid");
                                String id = frameObject.getString("id");
                                String paid = frameObject.getString("paid");
                                // On the first load the server's paid value is used and recorded
                                // for saving below.
                                if (seedUnlockMap) {
                                    ((MainActivity) getActivity()).layerunlockmetadata.put(id, paid);
                                    framesModelList.add(new FramesModel(appid, id, "skintoneid", paid, 2));
                                } else {
                                    // A stored "0" forces paid to "0"; any other stored value, or
                                    // an id not in the map, keeps the server's value.
                                    if (map.get(id) != null) {
                                        if (map.get(id).equals("0")) {
                                            framesModelList.add(new FramesModel(appid, id, "skintoneid", "0", 2));
                                        } else {
                                            framesModelList.add(new FramesModel(appid, id, "skintoneid", paid, 2));
                                        }
                                    } else {
                                        framesModelList.add(new FramesModel(appid, id, "skintoneid", paid, 2));
                                    }
                                }
                            }
                            // Storing the seeded map sends later loads down the stored-map branch;
                            // commit writes it synchronously.
                            if (seedUnlockMap) {
                                Gson gson = new Gson();
                                String json = gson.toJson(((MainActivity) getActivity()).layerunlockmetadata);
                                ((MainActivity) getActivity()).edit.putString(MainActivity.LAYERUNLOCK, json);
                                ((MainActivity) getActivity()).edit.commit();
                            }
                            // The adapter exists by now, since loadframes creates it right after
                            // queuing the request.
                            layerAdapter.notifyDataSetChanged();
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            // On a malformed response only the dialog closes; the strip is not
                            // refreshed.
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
            }
        });

        // The request is queued before the adapter is set, and its listener relies on
        // layerAdapter.
        mRequestQueue.add(jsonObjectRequest);
        layerAdapter = new LayerAdapter(getActivity(), framesModelList, this);
        recyclerView.setAdapter(layerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_effects_iv_ok:
                try {
                    // Replaces Global.argBitmap with the composed frame before EffectsFragment
                    // reads it in its initView.
                    Global.argBitmap = getBitmapFromViewCanvas(mainFrame);
                    // With an interstitial loaded, the activity gets request code 9; otherwise
                    // EffectsFragment is added directly on top of this fragment.
                    if (((MainActivity) getActivity()).interstitialAd != null) {
                        ((MainActivity) getActivity()).showAdmobInterstitialAd(9);
                    } else {
                        Util.addNextFragment((MainActivity) getActivity(), new EffectsFragment(), LayersFragment.this, false);
                    }
                } catch (Exception e) {
                    // Any failure, such as a zero-sized mainFrame, is only logged and the screen
                    // stays put.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shown again when the user comes back from the effects step, so it is the current screen
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((MainActivity) getActivity()).mFragment = this;
        }
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of its current size; v must be laid out, or createBitmap
     * throws on a zero dimension.
     */
    public Bitmap getBitmapFromViewCanvas(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }


    /**
     * Copies the window pixels under v's on-screen rectangle, found with getLocationInWindow, into
     * a new bitmap. PixelCopy works asynchronously, so the copy lands later and, on success, is
     * also stored in Global.argBitmap.
     */
    public Bitmap getBitmapFromViewPixelCopy(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        final int[] location = new int[2];
        v.getLocationInWindow(location);
        try {
            // PixelCopy exists only from Android 8.0; below that the blank bitmap is returned
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Take Screenshot
                PixelCopy.request(getActivity().getWindow(), new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight()), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        if (copyResult == PixelCopy.SUCCESS) {
                            Global.argBitmap = bitmap;
                        }
                    }
                }, new Handler());
            }
        } catch (Exception e) {
        }
        // Returned before the copy has finished, so its pixels may still be blank when the caller
        // reads them.
        return bitmap;
    }

    /** Requests still in flight are dropped with the view, and the queue's threads stop. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The predicate matches every request, so nothing queued by loadframes can reach the
        // listener after the view is gone.
        mRequestQueue.cancelAll(request -> true);
        mRequestQueue.stop();
    }
}
