/*
 * Robolectric check of a fresh start: it shows the home fragment with its earn-money button,
 * subscribes to the "global" messaging topic and has both full-screen ads loaded.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment.MainFragment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensHomeScreenWithAdsLoaded() throws Exception {
        MainActivity activity = TestApp.open();

        assertTrue(TestApp.current(activity) instanceof MainFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_main_bar_earnmoney).getVisibility());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("global"));
        // TestApp.open already waited for both ads, which arrive on the main looper, so this holds
        // once it returns.
        assertTrue(activity.interstitialAd != null && activity.rewardedAd != null);
    }
}
