/*
 * Robolectric tests for the home screen and the first screen after it. They check the endless
 * other-apps carousel, which leaves out installed packages and opens the store, the earn-money
 * button, which opens policyactivity's WebView, and the mode screen's banner and unfinished skin
 * mode. Also covered are a failed interstitial that must not block navigation, and the back press
 * on home that asks for confirmation and shares the app. openModes is the common step of tapping
 * start and checking that the mode screen is current.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.policyactivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.AppModeSelectionFragment;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MainFragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Taps start and checks that AppModeSelectionFragment is current before returning it for
     * further checks.
     */
    private static Fragment openModes(MainActivity activity) {
        TestApp.tap(activity.findViewById(R.id.fragment_main_btn_start));
        assertTrue(TestApp.current(activity) instanceof AppModeSelectionFragment);
        return TestApp.current(activity);
    }

    @Test
    public void otherAppsLeaveOutInstalledOnesAndOpenTheStore() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.snowstickers";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // The package is installed before MainActivity opens, so the carousel built at start
        // already sees it and leaves the matching app out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivity activity = TestApp.open();
        RecyclerView carousel = activity.findViewById(R.id.fragment_main_rv_ourothercollection);
        TestApp.idle(() -> carousel.getAdapter().getItemCount() > 0);

        List<String> names = new ArrayList<>();
        // Only three apps remain after the filter, so four positions show the wrap-around.
        for (int position = 0; position < 4; position++) {
            names.add(((TextView) TestApp.itemView(carousel, position).findViewById(R.id.fragment_main_oocollection_tv_appname)).getText().toString());
        }
        // Endless: the fourth place shows the first app again.
        assertEquals(List.of("Sunset Frames", "Garden Collage", "Beach Booth", "Sunset Frames"), names);

        // Position 1 is Garden Collage, so the store intent must carry its package name.
        TestApp.tap(TestApp.itemView(carousel, 1));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.gardencollage", store.getDataString());
        // The intent is aimed at the Play Store app's package rather than at any handler of the
        // link.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void earnMoneyOpensThePrivacyPage() throws Exception {
        MainActivity activity = TestApp.open();

        TestApp.tap(activity.findViewById(R.id.btn_main_bar_earnmoney));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(policyactivity.class.getName(), intent.getComponent().getClassName());
        // The started activity is not run by Robolectric, so it is built from the recorded intent
        // to read the URL its WebView loaded.
        policyactivity policy = Robolectric.buildActivity(policyactivity.class, intent).setup().get();
        assertEquals("https://privacy.example/getPolicy.html", shadowOf((WebView) policy.findViewById(R.id.webv)).getLastLoadedUrl());
    }

    @Test
    public void modeScreenShowsABannerAndSkinModeIsComingSoon() throws Exception {
        MainActivity activity = TestApp.open();
        Fragment modes = openModes(activity);

        RelativeLayout banner = modes.getView().findViewById(R.id.fragment_appmodeselection_bannerad);
        // The banner container holds the AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        TestApp.tap(modes.getView().findViewById(R.id.fragment_appmodeselection_skinmode));

        // The toast text is checked as spelled, "Comming soon", and the mode screen stays current.
        assertEquals("Comming soon", ShadowToast.getTextOfLatestToast());
        assertEquals(modes, TestApp.current(activity));
    }

    @Test
    public void startOpensTheModesWhenTheInterstitialFailsToShowAndLoadsAnother() throws Exception {
        MainActivity activity = TestApp.open();
        InterstitialAd loaded = activity.interstitialAd;
        activity.interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity shown) {
                loaded.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError());
            }
        };

        // openModes asserts that the mode screen opened even though the ad never showed.
        openModes(activity);

        // After the failure a new interstitial must be loaded into the field.
        TestApp.idle(() -> activity.interstitialAd != null);
    }

    @Test
    public void backOnHomeAfterAScreenAsksToConfirmAndYesSharesTheApp() throws Exception {
        MainActivity activity = TestApp.open();
        openModes(activity);
        // One back press pops the mode screen, and the home screen clears the menu icon.
        activity.onBackPressed();
        TestApp.idle(() -> true);
        assertTrue(TestApp.current(activity) instanceof MainFragment);
        assertNull(((ImageView) activity.findViewById(R.id.iv_menu)).getDrawable());

        // On the home screen with nothing left to pop, back shows a confirmation dialog instead of
        // leaving at once.
        activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        TestApp.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Yes sends a share text that ends with this app's store id and also finishes the
        // activity.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + TestApp.PACKAGE));
        assertTrue(activity.isFinishing());
    }
}
