/*
 * Frame picker that loads this app's frame list from the server and shows it in a three-column
 * grid. loadframes reads lindex from preferences, shows a progress dialog and queues the request.
 * The callback builds typed items, decides each frame's paid value against a stored unlock map,
 * and notifies the adapter set up at the end of loadframes. On the first load with no stored map,
 * every frame's id and paid value go into the activity's frameunlockmetadata and are saved as
 * JSON. The dialog is dismissed on success, on parse error and on network error.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter.FrameAdapter;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.AppLiveData;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;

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

public class NormalAppFramesFragments extends Fragment implements  View.OnClickListener {

    private RecyclerView recyclerView;
    private List<FramesModel> framesModelList;
    public FrameAdapter frameAdapter;
    private RequestQueue mRequestQueue;
    /**
     * Sent as the lindex query parameter; read from preferences under FRAMECOUNT on every load,
     * defaulting to 14 when unset.
     */
    private int lindex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_normalframeselection, container, false);
        mRequestQueue = Volley.newRequestQueue(getActivity());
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
        SharedPreferences sharedpreferences = ((MainActivity) getActivity()).sharedpreferences;
        lindex = sharedpreferences.getInt(MainActivity.FRAMECOUNT, 14);
        framesModelList = new ArrayList<>();

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.loadingframes));
        pDialog.show();
        String url = Configure.SERVER_URL_ADDRESS + "select_all_frames.php?pkgname=" + getActivity().getPackageName() + "&lindex=" + lindex;


        // The response must hold a 'frames' array whose elements carry appid, id, skintoneid and
        // paid strings. A missing key throws JSONException, which is caught and only dismisses the
        // dialog.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int minimum = AppLiveData.recy_nad_rand_min;
                            int maximum = AppLiveData.recy_nad_rand_max;
                            // Random value in [minimum, maximum], both ends included; maximum must
                            // not be below minimum, or nextInt throws IllegalArgumentException.
                            // With minimum 3 and maximum 5, nextInt(3) yields 0 to 2, so randnum
                            // is 3, 4 or 5.
                            int randnum = minimum + new Random().nextInt(maximum - minimum + 1);

                            JSONArray jsonArray = response.getJSONArray("frames");
                            HashMap<String, String> frameunlock = new HashMap<>();

                            String value = ((MainActivity) getActivity()).sharedpreferences.getString(MainActivity.FRAMEUNLOCK, null);

                            // True only when no FRAMEUNLOCK string is stored, which marks the
                            // first load that seeds the map.
                            boolean seedUnlockMap = true;

                            if (value != null) {
                                seedUnlockMap = false;
                                value = ((MainActivity) getActivity()).sharedpreferences.getString(MainActivity.FRAMEUNLOCK, "");
                                if (value != "") {
                                    // The anonymous TypeToken subclass keeps the HashMap<String,
                                    // String> type so that Gson can rebuild the stored map.
                                    Type type = new TypeToken<HashMap<String, String>>() {
                                    }.getType();
                                    frameunlock = new Gson().fromJson(value, type);
                                }
                            }

                            // Zero would make i % randnum throw ArithmeticException, so 7 is used
                            // instead.
                            if (randnum == 0) {
                                randnum = 7;
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // For a non-empty array, a type 0 item leads the list and a type 1
                                // item precedes every frame whose index is a positive multiple of
                                // randnum. With randnum 4 and ten frames the list is type 0,
                                // frames 0 to 3, type 1, frames 4 to 7, type 1, frames 8 and 9:
                                // thirteen items.
                                if (i == 0) {
                                    framesModelList.add(new FramesModel("", "", "", "", 0));
                                } else {
                                    if (i % randnum == 0) {
                                        framesModelList.add(new FramesModel("", "", "", "", 1));
                                    }
                                }


                                JSONObject obj = jsonArray.getJSONObject(i);

                                String appid = obj.getString("appid");
                                String id = obj.getString("id");
                                String skintoneid = obj.getString("skintoneid");
                                String paid = obj.getString("paid");

                                // When seeding, the server's paid value is recorded for each id.
                                // Otherwise a stored "0" for the id forces paid to "0". Any other
                                // stored value, or an id absent from the stored map, keeps the
                                // server's value, and such ids are not added to the map here.
                                if (seedUnlockMap) {

                                    ((MainActivity) getActivity()).frameunlockmetadata.put(id,paid);
                                    framesModelList.add(new FramesModel(appid, id, skintoneid, paid, 2));

                                } else if (frameunlock.get(id) != null){
                                    if (frameunlock.get(id).equals("0")) {
                                        framesModelList.add(new FramesModel(appid, id, skintoneid, "0", 2));
                                    } else {
                                        framesModelList.add(new FramesModel(appid, id, skintoneid, paid, 2));
                                    }
                                } else {
                                    framesModelList.add(new FramesModel(appid, id, skintoneid, paid, 2));
                                }
                            }


                            // The seeded map is saved once as JSON; commit writes synchronously,
                            // so the stored string exists before any later load reads it.
                            if (seedUnlockMap) {
                                Gson gson = new Gson();
                                String json = gson.toJson(((MainActivity) getActivity()).frameunlockmetadata);

                                ((MainActivity) getActivity()).edit.putString(MainActivity.FRAMEUNLOCK, json);
                                ((MainActivity) getActivity()).edit.commit();
                            }
                            // frameAdapter is already set: Volley delivers on the main thread
                            // after loadframes has returned and assigned it, and the adapter was
                            // built over this same list object.
                            frameAdapter.notifyDataSetChanged();
                            pDialog.dismiss();
                        } catch (JSONException e) {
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

        mRequestQueue.add(jsonObjReq);


        // The adapter starts with the empty list; rows appear only after the response callback
        // fills it.
        frameAdapter = new FrameAdapter(getActivity(), framesModelList, this);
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

    /** Requests still in flight are dropped with the view, and the queue's threads stop. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new queue is built in onCreateView whenever the view is recreated.
        mRequestQueue.cancelAll(request -> true);
        mRequestQueue.stop();
    }
}
