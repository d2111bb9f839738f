/*
 * Home screen with a horizontal, endlessly looping strip of entries fetched from the server, plus
 * two buttons that lead onward. onCreateView builds a fresh Volley queue before initView, because
 * initView starts the fetch that runs on that queue. The response is filtered against the package
 * names installed on the device and added to the list the scroll adapter was given, and the
 * adapter is then notified. Each button either hands control to the activity's interstitial ad or
 * pushes the next fragment directly, and onDestroyView cancels pending requests and stops the
 * queue built in onCreateView.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter.OOCollectionAdapter;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.OOCollectionModel;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util.Util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements View.OnClickListener {

    private DiscreteScrollView discreteScrollView;
    /**
     * Wrapper around OOCollectionAdapter that makes the strip loop; notifyDataSetChanged is called
     * on it once the response has filled ooCollectionModelList.
     */
    private InfiniteScrollAdapter<OOCollectionAdapter.ViewHolder> ooCollectionAdapter;
    /**
     * Filled by the response callback; this same list object is handed to OOCollectionAdapter at
     * construction.
     */
    private List<OOCollectionModel> ooCollectionModelList;
    private RequestQueue mRequestQueue;
    private Button btn_start;
    private LinearLayout adView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Created once per view, and it must exist before initView, because loadOOCollection adds
        // its request to it.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        initView(view);
        initToolbar();
        return view;
    }


    private void initView(View v) {
        btn_start = v.findViewById(R.id.fragment_main_btn_start);
        btn_start.setOnClickListener(this);
        v.findViewById(R.id.fragment_main_btn_mywork).setOnClickListener(this);
        discreteScrollView = v.findViewById(R.id.fragment_main_rv_ourothercollection);

        loadOOCollection();
    }

    private void initToolbar() {
        ((MainActivity) getActivity()).setUpToolbar(false, false);
    }

    @Override
    public void onClick(View v) {

        // When the activity holds an interstitial, the click passes 2 (start) or 5 (my work) to it
        // and this fragment does not navigate. Only when interstitialAd is null does it push
        // AppModeSelectionFragment or MyWorkFramesFragments itself.
        if (v.getId() == R.id.fragment_main_btn_start) {

            if (((MainActivity) getActivity()).interstitialAd != null) {
                ((MainActivity) getActivity()).showAdmobInterstitialAd(2);
            } else {
                Util.addNextFragment((MainActivity) getActivity(), new AppModeSelectionFragment(), this, false);
            }

        } else if (v.getId() == R.id.fragment_main_btn_mywork) {

            if (((MainActivity) getActivity()).interstitialAd != null) {
                ((MainActivity) getActivity()).showAdmobInterstitialAd(5);
            } else {
                Util.addNextFragment((MainActivity) getActivity(), new MyWorkFramesFragments(), this, false);
            }

        }

    }


    private void loadOOCollection() {
        ooCollectionModelList = new ArrayList<>();
        // Installed package names are read once, before the request, and the callback captures
        // them for the filter below.
        List<String> list = Util.getinstallPkgNames(getActivity().getPackageManager());

        String url = Configure.SERVER_URL_ADDRESS + "select_all_oocollection.php";

        // GET with no body, expecting an object with an 'oocollection' array whose elements hold
        // id, appname, pkgname and accountname strings. A missing key throws JSONException, which
        // ends the loop before notifyDataSetChanged runs.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONArray jsonArray = response.getJSONArray("oocollection");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);

                                String id = obj.getString("id");
                                String appname = obj.getString("appname");
                                String pkgname = obj.getString("pkgname");
                                String accountname = obj.getString("accountname");

                                // only show apps that are not installed yet
                                if (!list.contains(pkgname)) {
                                    ooCollectionModelList.add(new OOCollectionModel(id, appname, pkgname, accountname));
                                }

                            }
                            ooCollectionAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // The request is queued before the adapter is assigned below. This works because the
        // method runs on the main thread and Volley delivers responses on the main thread
        // afterwards, so ooCollectionAdapter is set by the time onResponse uses it.
        mRequestQueue.add(jsonObjReq);

        discreteScrollView.setOrientation(DSVOrientation.HORIZONTAL);

        ooCollectionAdapter = InfiniteScrollAdapter.wrap(new OOCollectionAdapter(getActivity(), ooCollectionModelList, this));
        discreteScrollView.setAdapter(ooCollectionAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // A null activity after detaching, or a failed cast, is caught and printed instead of
            // propagating.
            try {
                // The home screen is the one MainActivity takes mFragment null for.
                ((MainActivity) getActivity()).mFragment = null;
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
        // A new queue is built in onCreateView whenever the view is recreated, so stopping this
        // one leaves no queue in use.
        mRequestQueue.cancelAll(request -> true);
        mRequestQueue.stop();
    }
}
