/*
 * Shows the mode choice screen with a medium-rectangle banner ad and two buttons, and keeps
 * MainActivity pointed at it. onCreateView builds the views and then sets the toolbar, and
 * onHiddenChanged repeats the registration and toolbar setup when the fragment is shown again.
 * Normal mode leads to NormalAppFramesFragments directly or through an interstitial; skin mode
 * only shows a toast.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AppModeSelectionFragment extends Fragment implements View.OnClickListener {

    private AdView adView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appmodeselection, container, false);

        initView(view);
        initToolbar();
        return view;
    }

    private void initView(View view) {

        ((MainActivity)getActivity()).mFragment = this;

        //banner ad
        adView = new AdView(getActivity());
        // The banner is created in code with the unit id from string resources, placed in the
        // layout's RelativeLayout, and its request starts as soon as the view is built.
        adView.setAdUnitId(getString(R.string.admob_banner));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        RelativeLayout relativeLayout = view.findViewById(R.id.fragment_appmodeselection_bannerad);
        relativeLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // click listener
        view.findViewById(R.id.fragment_appmodeselection_normalmode).setOnClickListener(this);
        view.findViewById(R.id.fragment_appmodeselection_skinmode).setOnClickListener(this);
    }

    private void initToolbar() {
        ((MainActivity) getActivity()).setUpToolbar(true, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_appmodeselection_normalmode:
                // When MainActivity's interstitialAd is non-null the fragment does not add the
                // next screen itself but calls showAdmobInterstitialAd with code 6; only the null
                // case adds NormalAppFramesFragments here.
                if (((MainActivity) getActivity()).interstitialAd != null) {
                    ((MainActivity) getActivity()).showAdmobInterstitialAd(6);
                } else {
                    Util.addNextFragment((MainActivity) getActivity(), new NormalAppFramesFragments(), this, false);
                }
                break;

            case R.id.fragment_appmodeselection_skinmode:

                Toast.makeText(getActivity(),"Comming soon",Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Runs only when the fragment becomes visible again; any exception, such as from
            // getActivity returning null after detach, is printed and otherwise dropped.
            if (!hidden) {
                ((MainActivity) getActivity()).mFragment = this;
                initToolbar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
