/*
 * Hosts the app's fragment screens in one container and places full-screen ads in front of some
 * navigation steps and item unlocks. onCreate opens the preferences and creates the three maps,
 * and initView starts the Mobile Ads SDK, which then loads one interstitial and one rewarded ad,
 * and puts MainFragment in the container. A caller passes a screen code to
 * showAdmobInterstitialAd, and the ad's dismissal callback reads that code to add the next
 * fragment. showRewardedViewAd stores a trigger code and item so the reward listener can raise a
 * download count or unlock an id in SharedPreferences and then refresh the current fragment.
 * mFragment is only read here, so it must hold the visible fragment, since the callbacks cast it
 * to the type each code expects.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.AppLiveData;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config.Configure;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.AppModeSelectionFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.EffectsFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.FrameSetFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.LayersFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MainFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkDisplayFregment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MyWorkFramesFragments;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.NormalAppFramesFragments;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model.FramesModel;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util.Util;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Also acts as the click listener for iv_menu, the toolbar icon that works as a back arrow.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The fragment that the ad callbacks, Snackbar and back handling act on. While it is null,
     * onBackPressed shows the share prompt instead of going back.
     */
    public Fragment mFragment = null;
    /**
     * Screen code from the last showAdmobInterstitialAd call. It is -1 until then, and any value
     * other than 2 and 4 to 9 opens nothing when the ad closes.
     */
    private int _funcflag = -1;
    /**
     * Path given to MyWorkDisplayFregment for codes 7 and 8. Only the two-argument
     * showAdmobInterstitialAd sets it, so a code 7 or 8 sent through the one-argument form reuses
     * the previous path, which is empty at first.
     */
    private String savedWorkFilePath = "";
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    private ImageView iv_menu;
    private AppCompatButton btn_main_bar_earnmoney;
    private MainFragment mainFragment;


    /**
     * One editor is kept for the activity's lifetime, and every reward branch writes through it
     * and commits synchronously.
     */
    public SharedPreferences.Editor edit;
    public SharedPreferences sharedpreferences;
    /**
     * Name of the preference file. The UNLOCK keys hold JSON maps of unlocked ids, and the COUNT
     * keys hold how many items may be downloaded.
     */
    public static final String MyPREFERENCES= "MyAppPref";
    public static final String OUTERFRAMEUNLOCK = "outerframeunlock";
    public static final String FRAMEUNLOCK = "frameunlock";
    public static final String LAYERUNLOCK = "layerunlock";

    public static final String FRAMECOUNT = "downloadframecount";
    public static final String OUTERFRAMECOUNT = "downloadouterframecount";
    public static final String LAYERCOUNT = "layercount";
    public HashMap<String, String> frameunlockmetadata;
    public HashMap<String, String> outerframeunlockmetadata;
    public HashMap<String, String> layerunlockmetadata;

    private String unityGameID ="";
    private Boolean testMode = false;
    private String placementId ="rewardedVideo";

    public InterstitialAd interstitialAd;
    private boolean isLoading;
    /**
     * Blocks a second interstitial request while one is in flight. It is set before the request
     * and cleared on load or failure.
     */
    private boolean adIsLoading;
    public RewardedAd rewardedAd;
    /**
     * Trigger code and item from the last showRewardedViewAd call, which the reward listener reads
     * once the user earns the reward.
     */
    private int resouceid;
    private FramesModel framesModelItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Subscribes this install to the "global" push topic on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The editor is taken once here and reused by every write below.
        edit = sharedpreferences.edit();
        frameunlockmetadata = new HashMap<>();
        outerframeunlockmetadata = new HashMap<>();
        layerunlockmetadata = new HashMap<>();
        initView();
    }

    private void initView() {
        // Initialization is asynchronous and ads are requested only from this callback. Until it
        // runs, both ad fields stay null: interstitial show calls do nothing and rewarded requests
        // show the loading Snackbar.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                //loadinterstialads
                admobLoadInterstitialAd();
                loadRewardedAd();
            }
        });

        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);

        btn_main_bar_earnmoney=findViewById(R.id.btn_main_bar_earnmoney);
        btn_main_bar_earnmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earn button opens the policy screen as a separate activity.
                Intent i = new Intent(MainActivity.this, policyactivity.class);
                startActivity(i);
            }
        });

        // Kept in a field because screen codes 2 and 5 pass mainFragment as the fragment being
        // left.
        mainFragment=new MainFragment();
        // The first screen is put in with replace and no back stack entry, so pressing back from
        // it reaches onBackPressed's own handling.
        openFragment(mainFragment);
    }


    private void admobLoadInterstitialAd(){
        // Sends at most one request at a time and only when no ad is cached. For example, a call
        // while a load is pending returns at once.
        if(!adIsLoading && interstitialAd==null) {
            adIsLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(MainActivity.this, this.getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitial) {
                    // Caches the ad. Both show methods show it only if this field is non-null.
                    interstitialAd = interstitial;
                    adIsLoading = false;
                    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.

                            interstitialAd = null;
                            // The flag is cleared and the next ad is requested before navigating,
                            // so a later showAdmobInterstitialAd can find a loaded ad.
                            adIsLoading = false;
                            admobLoadInterstitialAd();
                            // Codes 2 and 5 open from mainFragment, and the rest open from
                            // mFragment; 4 and 9 both open EffectsFragment. The code is not reset,
                            // so the next dismissal reuses it unless a new show call changes it.
                            switch (_funcflag) {
                                case 2:
                                    Util.addNextFragment(MainActivity.this, new AppModeSelectionFragment(), mainFragment, false);
                                    break;
                                case 4:
                                    Util.addNextFragment(MainActivity.this, new EffectsFragment(), mFragment, false);
                                    break;
                                case 5:
                                    Util.addNextFragment(MainActivity.this, new MyWorkFramesFragments(), mainFragment, false);
                                    break;
                                case 6:
                                    Util.addNextFragment(MainActivity.this, new NormalAppFramesFragments(), mFragment, false);
                                    break;
                                // Code 7 tags the display screen with ref "EffectsFragment" and
                                // code 8 with "MyWork"; otherwise the two cases are the same.
                                case 7:
                                {
                                    MyWorkDisplayFregment fragment = new MyWorkDisplayFregment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("filepath", savedWorkFilePath);
                                    bundle.putString("ref", "EffectsFragment");
                                    fragment.setArguments(bundle);
                                    Util.addNextFragment(MainActivity.this, fragment, mFragment, false);
                                }
                                break;
                                case 8:
                                {
                                    MyWorkDisplayFregment fragment = new MyWorkDisplayFregment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("filepath", savedWorkFilePath);
                                    bundle.putString("ref","MyWork");
                                    fragment.setArguments(bundle);
                                    Util.addNextFragment(MainActivity.this, fragment, mFragment, false);
                                }
                                break;
                                case 9:
                                    Util.addNextFragment(MainActivity.this, new EffectsFragment(), mFragment, false);
                                    break;
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the ad reference to null so you don't show the ad a second time.
                            interstitialAd = null;
                            // Goes on as if the ad had closed: the requested screen opens and the
                            // next interstitial is requested.
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load clears the guard and requests again at once, so requests
                    // repeat until one succeeds.
                    interstitialAd = null;
                    adIsLoading = false;
                    admobLoadInterstitialAd();
                }
            });
        }
    }

    private void loadRewardedAd() {
        // A new request goes out only when no rewarded ad is cached.
        if (rewardedAd == null) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(
                    this,
                    getString(R.string.admob_rewarded),
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedAd = null;
                            isLoading = false;
                            // Retries at once after a failure, in the same way as the interstitial
                            // loader.
                            loadRewardedAd();
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            isLoading = false;
                        }
                    });
        }
    }

    /**
     * Stores the code and shows the ad if one is cached. Navigation happens only in the dismissal
     * callback, so showAdmobInterstitialAd(5) with no ad loaded leaves the screen unchanged.
     */
    public void showAdmobInterstitialAd(int flag) {
        this._funcflag = flag;
        if (interstitialAd!=null) {
            interstitialAd.show(MainActivity.this);
        }
    }

    /**
     * Same as the one-argument form, but it also stores the file path that codes 7 and 8 pass to
     * MyWorkDisplayFregment.
     */
    public void showAdmobInterstitialAd(int flag, String savedWorkFilePath) {
        this._funcflag = flag;
        this.savedWorkFilePath=savedWorkFilePath;
        if (interstitialAd!=null) {
            interstitialAd.show(MainActivity.this);
        }
    }

    /**
     * Codes 0, 2 and 4 ask to watch for a download and later add one to a count. Codes 1, 3 and 5
     * ask to watch for an unlock and unlock the item. Code 40 uses a general message and has no
     * reward branch, and any other code leaves the message empty.
     */
    public void showRewardedViewAd(int trigerresource, FramesModel item) {
        resouceid=trigerresource;
        framesModelItem=item;
        String msg="";
        switch (trigerresource){
            case 0:
                msg=getString(R.string.watchvideoaddownloadframe);
                break;
            case 1:
                msg=getString(R.string.watchvideoadunlockframe);
                break;
            case 2:
                msg=getString(R.string.watchvideoaddownloadframe);
                break;
            case 3:
                msg=getString(R.string.watchvideoadunlockframe);
                break;
            case 4:
                msg=getString(R.string.watchvideoaddownloadframe);
                break;
            case 5:
                msg=getString(R.string.watchvideoadunlockframe);
                break;
            case 40:
                msg=getString(R.string.watchvideoad);
                break;
        }
        // The confirmation dialog appears only when a rewarded ad is cached. Otherwise a Snackbar
        // on mFragment's view says the ad is still loading.
        if(rewardedAd!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            // The dialog cannot be cancelled from outside, so only OK or Cancel closes it.
            builder.setCancelable(false);
            builder.setMessage(msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showRewardedVideo(trigerresource, item);

                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        }else {
            Snackbar.make(mFragment.getView(),getString(R.string.videoadloadingmsg),Snackbar.LENGTH_LONG).show();
        }
    }

    private void showRewardedVideo(int trigerresource, FramesModel item) {
        // Returns without effect if no ad is cached when OK is tapped.
        if (rewardedAd == null) {
            return;
        }
        // The callback is set before show so that it covers this showing.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                rewardedAd = null;
                loadRewardedAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                rewardedAd = null;
                loadRewardedAd();
            }
        });
        rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Reads resouceid and framesModelItem, which the same showRewardedViewAd call set,
                // instead of the method's parameters.
                switch(resouceid){
                    case 0:
                        // Case 0: if FRAMECOUNT was never saved, it counts from 50, so the first
                        // reward stores 51 and the next 52. mFragment must be a
                        // NormalAppFramesFragments.
                        int count=50;
                        count = sharedpreferences.getInt(FRAMECOUNT, count);
                        edit.putInt(FRAMECOUNT, count +1);
                        edit.commit();
                        ((NormalAppFramesFragments) mFragment).loadframes();
                        break;
                    case 1:
                        // If FRAMEUNLOCK was never saved, getString returns the "" default itself
                        // and the branch is skipped, so nothing is unlocked and no screen opens.
                        String json =sharedpreferences.getString(FRAMEUNLOCK, "");
                        if(json!=""){
                            Type type = new TypeToken< HashMap<String,String>>(){}.getType();
                            HashMap<String,String> unlockedframesdata= new Gson().fromJson(json, type);
                            // Marks the item's id as unlocked with the value "0". Unlocking the
                            // same id again only overwrites the entry.
                            unlockedframesdata.put(framesModelItem.get_id(),"0");
                            json = new Gson().toJson(unlockedframesdata);
                            edit.putString(FRAMEUNLOCK, json);
                            edit.commit();
                            // After the unlock is saved, opens the frame set screen for that item,
                            // passing its app id and frame id.
                            FrameSetFragment fragment = new FrameSetFragment();
                            Bundle bundle=new Bundle();
                            bundle.putString("appid",framesModelItem.get_appid());
                            bundle.putString("frameid",framesModelItem.get_id());
                            fragment.setArguments(bundle);
                            Util.addNextFragment(MainActivity.this, fragment, mFragment, false);
                        }
                        break;
                    case 2:
                        // Case 2: if OUTERFRAMECOUNT was never saved, it counts from 14, so the
                        // first reward stores 15. mFragment must be an EffectsFragment.
                        count = 14;
                        count = sharedpreferences.getInt(OUTERFRAMECOUNT, count);
                        edit.putInt(OUTERFRAMECOUNT, count +1);
                        edit.commit();
                        ((EffectsFragment) mFragment).loadframes();
                        break;
                    case 3:
                        json =sharedpreferences.getString(OUTERFRAMEUNLOCK, "");
                        if(json!=""){
                            Type type = new TypeToken< HashMap<String,String>>(){}.getType();
                            HashMap<String,String> unlockedframesdata= new Gson().fromJson(json, type);
                            unlockedframesdata.put(framesModelItem.get_id(),"0");
                            json = new Gson().toJson(unlockedframesdata);
                            edit.putString(OUTERFRAMEUNLOCK, json);
                            edit.commit();
                            // Shows the unlocked outer frame at once, from the image base plus app
                            // id, "/frame/", item id and ".png", with a loading placeholder, then
                            // reloads the list.
                            Picasso.get()
                                    .load(Configure.SERVER_IMAGE_OUTERFRAMES+""+framesModelItem.get_appid()+"/frame/"+framesModelItem.get_id()+".png")
                                    .fit()
                                    .placeholder(R.drawable.progress_animated)
                                    .into(((EffectsFragment) mFragment).iv_outerframe);
                            ((EffectsFragment) mFragment).loadframes();
                        }
                        break;
                    case 4:
                        // The default of 14 only applies when LAYERCOUNT was never saved, as
                        // LayersFragment reads it, so the first reward stores 15.
                        count = 14;
                        count = sharedpreferences.getInt(LAYERCOUNT, count);
                        edit.putInt(LAYERCOUNT, count +1);
                        edit.commit();
                        ((LayersFragment) mFragment).loadframes();
                        break;
                    case 5:
                        // Same steps as case 1, but under LAYERUNLOCK, with the image shown in
                        // LayersFragment's view.
                        json =sharedpreferences.getString(LAYERUNLOCK, "");
                        if(json!=""){
                            Type type = new TypeToken< HashMap<String,String>>(){}.getType();
                            HashMap<String,String> unlockedframesdata= new Gson().fromJson(json, type);
                            unlockedframesdata.put(framesModelItem.get_id(),"0");
                            json = new Gson().toJson(unlockedframesdata);
                            edit.putString(LAYERUNLOCK, json);
                            edit.commit();
                            // The same folder as LayerAdapter uses for a free layer.
                            Picasso.get()
                                    .load(Configure.SERVER_IMAGE_LAYERS+(AppLiveData.customlayers == 0 ? 0 : AppLiveData.appid)+"/frame/"+framesModelItem.get_id()+".webp")
                                    .fit()
                                    .placeholder(R.drawable.progress_animated)
                                    .into(((LayersFragment) mFragment).iv_outerframe);
                            ((LayersFragment) mFragment).loadframes();
                        }
                        break;
                }
            }
        });
    }
    /**
     * The first flag shows the back icon or clears the image, since resource 0 removes the
     * drawable. The second flag hides the earn button.
     */
    public void setUpToolbar(boolean isChallengeEnable, boolean isChildEnable) {
        if (isChallengeEnable) {
            iv_menu.setImageResource(R.drawable.back);
        } else {
            iv_menu.setImageResource(0);
        }
        btn_main_bar_earnmoney.setVisibility(isChildEnable ? View.GONE : View.VISIBLE);
    }
    /**
     * Replaces the container's content, tagged with the fragment's simple class name, without
     * adding to the back stack. commit runs asynchronously.
     */
    private void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flcontainer, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The icon acts only when the back stack has entries, so a tap on the first screen does
        // nothing.
        if (v == iv_menu) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                if(mFragment!=null) {
                    // Matches by class name string. A display screen tagged "EffectsFragment"
                    // restarts MainActivity and finishes this one, which drops the whole fragment
                    // stack; other display screens take the normal back step.
                    if (mFragment.getClass().getSimpleName().equals("MyWorkDisplayFregment")) {
                        if (((MyWorkDisplayFregment) mFragment).refClassName.equals("EffectsFragment")) {
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                }else{
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Follows the same rules as the back icon, but it restarts with the activity's own intent and
     * has no back-stack check.
     */
    @Override
    public void onBackPressed() {
        if(mFragment!=null) {
            if (mFragment.getClass().getSimpleName().equals("MyWorkDisplayFregment")) {
                if (((MyWorkDisplayFregment) mFragment).refClassName.equals("EffectsFragment")) {
                    Intent intent = getIntent();
                    startActivity(intent);
                    finish();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }else {
            // With no mFragment, asks before leaving whether the user wants to share the app. Both
            // answers then run the default back action.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getString(R.string.please_confirm));
            builder.setMessage(getString(R.string.likeeffort));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The share sheet opens only when Util.isOnline returns true, and the back
                    // action runs either way.
                    if (Util.isOnline(MainActivity.this,false)) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.givealook)+" at: https://play.google.com/store/apps/details?id=obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor");
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(sendIntent);
                    }
                    MainActivity.super.onBackPressed();

                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity.super.onBackPressed();
                }
            });
            builder.show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
