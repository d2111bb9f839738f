/*
 * Shows the image left in Global.argBitmap under a horizontal strip of outer frames fetched from
 * the server, and on OK saves the composed mainFrame as a JPEG. onCreateView creates a Volley
 * queue, initView binds the views and picks the storage root, and loadframes sets an adapter over
 * an empty list that the response listener later fills and refreshes. OK goes through
 * requestStoragePermission; on full grant it calls saveImage and hands the path to the activity's
 * interstitial or to MyWorkDisplayFregment. Frame unlock states persist as JSON under
 * OUTERFRAMEUNLOCK in the activity's preferences, and onDestroyView cancels and stops the queue.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity.MainActivity;
import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.adapter.OuterFrameAdapter;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectsFragment extends Fragment implements View.OnClickListener {

    /**
     * Folder used by the latest saveImage call; it is set before the file name is joined to it.
     */
    public String _location;
    public ImageView fragment_effects_iv_mainImage, iv_outerframe, fragment_effects_iv_ok;
    public RelativeLayout mainFrame;
    /**
     * Built in loadframes with this fragment passed in, so the adapter can call back into it.
     */
    public OuterFrameAdapter outerframeAdapter;
    /**
     * Static, so every instance shares the root chosen by the most recent initView.
     */
    private static String extStorageDirectory;
    private static String newFolder;
    RecyclerView recyclerView;
    private List<FramesModel> framesModelList;
    RequestQueue mRequestQueue;
    /**
     * Sent to the server as the lindex query parameter; reloaded from preferences on each
     * loadframes call.
     */
    private int lindex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_effects, container, false);
        // Must exist before loadframes runs, since loadframes adds its request to this queue.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        initView(rootView);
        ((MainActivity) getActivity()).mFragment = this;
        // Relies on recyclerView, which initView has just set up with a layout manager.
        loadframes();
        return rootView;
    }

    private void initView(View view) {
        ((MainActivity) getActivity()).mFragment = this;

        fragment_effects_iv_mainImage = view.findViewById(R.id.fragment_effects_iv_mainImage);
        // LayersFragment puts its captured composition into Global.argBitmap just before adding
        // this fragment, so that image appears here.
        fragment_effects_iv_mainImage.setImageBitmap(Global.argBitmap);
        iv_outerframe = view.findViewById(R.id.fragment_effects_iv_outerframe);
        mainFrame = view.findViewById(R.id.fragment_effects_rl_mainframe);
        fragment_effects_iv_ok = view.findViewById(R.id.fragment_effects_iv_ok);
        fragment_effects_iv_ok.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.fragment_effects_rv_borderframe);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Android 10 and later use the app's own Pictures folder; older releases use the shared
        // external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            extStorageDirectory = getActivity().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES)
                    .toString();
        } else {
            extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
        }
        // saveImage appends this app-named subfolder to whichever root it uses.
        newFolder = "/" + getString(R.string.app_name);
    }

    public void loadframes() {
        // The cast throws unless the host activity is MainActivity.
        SharedPreferences sharedpreferences = ((MainActivity) getActivity()).sharedpreferences;
        // 14 is used when OUTERFRAMECOUNT has never been stored.
        lindex = sharedpreferences.getInt(MainActivity.OUTERFRAMECOUNT, 14);
        // A fresh list on every call; the adapter made at the end of this method wraps this same
        // list, so items added by the listener appear after notifyDataSetChanged.
        framesModelList = new ArrayList<>();
        // The success, JSON-failure and network-error paths each dismiss this dialog.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.loadingframes));
        pDialog.show();
        // The query carries the package name and lindex.
        String url = Configure.SERVER_URL_ADDRESS + "select_all_outerframes.php?pkgname=" + getActivity().getPackageName() + "&lindex=" + lindex;
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int recy_nad_rand_min = AppLiveData.recy_nad_rand_min;
                            int recy_nad_rand_max = AppLiveData.recy_nad_rand_max;
                            int range = recy_nad_rand_max - recy_nad_rand_min + 1;
                            // The spacing is drawn from [min, max] inclusive: with min 3 and max
                            // 6, range is 4, nextInt gives 0..3, and rand is 3..6. nextInt needs
                            // range to be positive.
                            int rand = new Random().nextInt(range) + recy_nad_rand_min;
                            // A spacing of zero would make every index divide evenly, so 7 is used
                            // instead, as in NormalAppFramesFragments.
                            if (rand == 0) {
                                rand = 7;
                            }
                            // Stays empty when the stored string is empty, so every frame then
                            // keeps the server's paid value.
                            HashMap<String, String> map = new HashMap<>();
                            String unlockFrame;
                            JSONArray framesArray = response.getJSONArray("frames");
                            // True only on the first load, when no unlock map has been stored yet.
                            boolean seedUnlockMap = false;
                            if (!((MainActivity) getActivity()).sharedpreferences.contains(MainActivity.OUTERFRAMEUNLOCK)) {
                                seedUnlockMap = true;
                            } else {
                                unlockFrame = ((MainActivity) getActivity()).sharedpreferences.getString(MainActivity.OUTERFRAMEUNLOCK, "");
                                if (unlockFrame != "") {
                                    Type type = new TypeToken<HashMap<String, String>>() {
                                    }.getType();
                                    // Parses the stored JSON back into an id-to-paid map.
                                    map = new Gson().fromJson(unlockFrame, type);
                                }
                            }
                            // Each frame becomes a type 2 item; a type 0 item goes before the
                            // first frame and a type 1 item before each index divisible by rand.
                            // With rand 4 and 10 frames: type 0, f0 to f3, type 1, f4 to f7, type
                            // 1, f8, f9, which is 13 items.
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
                                // in the activity's outerframeunlockmetadata.
                                if (seedUnlockMap) {
                                    ((MainActivity) getActivity()).outerframeunlockmetadata.put(id, paid);
                                    framesModelList.add(new FramesModel(appid, id, "skintoneid", paid, 2));
                                } else {
                                    // On later loads a stored "0" forces paid to "0"; any other
                                    // stored value, or an id not in the map, keeps the server's
                                    // value.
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
                                String json = gson.toJson(((MainActivity) getActivity()).outerframeunlockmetadata);
                                ((MainActivity) getActivity()).edit.putString(MainActivity.OUTERFRAMEUNLOCK, json);
                                ((MainActivity) getActivity()).edit.commit();
                            }
                            // The adapter exists by now, since loadframes creates it right after
                            // queuing the request.
                            outerframeAdapter.notifyDataSetChanged();
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            // On a malformed response only the dialog closes; items added so far
                            // are not announced to the adapter.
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
        // outerframeAdapter.
        mRequestQueue.add(jsonObjectRequest);
        outerframeAdapter = new OuterFrameAdapter(getActivity(), framesModelList, this);
        recyclerView.setAdapter(outerframeAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The OK tap goes through the permission check, which is what saves the image.
            case R.id.fragment_effects_iv_ok:
                try {
                    requestStoragePermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of its current size, so v must already be laid out;
     * Bitmap.createBitmap throws when the width or height is zero.
     */
    public Bitmap getBitmapFromViewCanvas(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private String requestStoragePermission() {
        // A one-element array lets the anonymous listener store the path; the method returns
        // whatever it holds when check() returns, which is null if nothing was saved by then.
        final String[] filepath = new String[1];
        String[] permission = null;
        // Android 13 and later ask only for READ_MEDIA_IMAGES; earlier releases ask to read and
        // write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        } else {
            permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,

            };
        }
        Dexter.withContext(getActivity()).withPermissions(
                permission)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            try {
                                // The file is saved first so that both the ad path and the display
                                // fragment get its path.
                                filepath[0] = saveImage();
                                // With an interstitial loaded, the activity gets request code 7
                                // and the path; otherwise MyWorkDisplayFregment opens directly
                                // with the path and a "ref" of "EffectsFragment".
                                if (((MainActivity) getActivity()).interstitialAd != null) {
                                    ((MainActivity) getActivity()).showAdmobInterstitialAd(7, filepath[0]);
                                } else {
                                    MyWorkDisplayFregment myWorkDisplayFregment = new MyWorkDisplayFregment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("filepath", filepath[0]);
                                    bundle.putString("ref","EffectsFragment");
                                    myWorkDisplayFregment.setArguments(bundle);
                                    Util.addNextFragment((MainActivity) getActivity(), myWorkDisplayFregment, EffectsFragment.this, false);
                                }
                            } catch (IOException e) {
                                // A failed save leaves the path empty and opens no next screen.
                                filepath[0] = "";
                            }
                        }
                        // a permission denied for good can only be granted in the app's settings
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // Such a permission can no longer be requested in-app, so the dialog
                            // points the user to the app settings instead.
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        // Continues the request without showing any rationale of its own.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
        return filepath[0];
    }

    /**
     * Offers to open the app settings; cancel just closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.needpermission));
        builder.setMessage(getString(R.string.needpermissionmessage));
        builder.setPositiveButton(getString(R.string.gotosetting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI aimed at this app, so the settings screen shown is this app's details
        // page.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Saves the contents of mainFrame as a JPEG at quality 100 and returns its absolute path. When
     * writing fails, the partly written file is removed and an IOException is thrown.
     */
    public String saveImage() throws IOException {
        // Asks for a collection before a full-size bitmap is allocated.
        System.gc();
        // When external storage is mounted the folder goes under extStorageDirectory and mkdirs
        // creates missing parents; otherwise it goes under the app's internal files folder with a
        // single mkdir.
        if (isSdPresent()) {
            File f = new File(extStorageDirectory + newFolder);
            if (!f.exists()) {
                f.mkdirs();
            }
            _location = extStorageDirectory + newFolder;

        } else {
            try {
                File f = new File(getActivity().getFilesDir() + newFolder);
                if (!f.exists()) {
                    f.mkdir();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            _location = getActivity().getFilesDir() + newFolder;
        }

        Calendar cal = Calendar.getInstance();
        // The name uses the year, abbreviated month, day, unpadded hour, minutes and seconds, so
        // two saves within one second get the same name and the second overwrites the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMddHmmss");
        String datetime = sdf.format(cal.getTime());

        File fi = new File(_location + "/" + datetime + ".jpg");
        // try-with-resources closes the stream before the catch block runs, so the delete acts on
        // a closed file.
        try (FileOutputStream out = new FileOutputStream(fi)) {
            mainFrame.setDrawingCacheEnabled(true);
            // getBitmapFromViewCanvas also toggles the drawing cache, and it draws the whole
            // frame, with the image and the outer frame inside it.
            final Bitmap bitmap = getBitmapFromViewCanvas(mainFrame);
            mainFrame.setDrawingCacheEnabled(false);
            // JPEG at quality 100, so any transparent pixels lose their alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            fi.delete();
            throw new IOException(e);
        }
        System.gc();
        return fi.getAbsolutePath();
    }

    public static boolean isSdPresent() {
        // Only MEDIA_MOUNTED counts; a read-only mount falls back to internal storage.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /** Requests still in flight are dropped with the view, and the queue's threads stop. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRequestQueue.cancelAll(request -> true);
        mRequestQueue.stop();
    }
}
