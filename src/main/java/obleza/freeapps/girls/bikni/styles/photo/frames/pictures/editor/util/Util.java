package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation and device helpers shared by the screens.
 */
public class Util {

    /**
     * Adds next into flcontainer over current, hides current (it is kept, not removed) and puts the
     * step on the back stack, so popping it shows current again. Every caller passes false for
     * the last argument.
     */
    public static void addNextFragment(MainActivity activity, Fragment next, Fragment current, boolean flag) {
        // The tag and the back-stack name are both the class's simple name. Renaming a fragment
        // class therefore changes the tag that findFragmentByTag looks up.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flcontainer, next, next.getClass().getSimpleName());
        // Hiding instead of replacing keeps current's views and state alive while next is shown.
        transaction.hide(current);
        transaction.addToBackStack(next.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * The flag has no effect on the result. With no active network the answer is false.
     */
    public static boolean isOnline(Context context, boolean flag) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Flags 0 asks for basic package data only. From Android 11 on, the list holds only packages
     * visible to this app.
     */
    public static List<String> getinstallPkgNames(PackageManager packageManager) {
        List<String> names = new ArrayList<>();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            names.add(packageInfo.packageName);
        }
        return names;
    }
}
