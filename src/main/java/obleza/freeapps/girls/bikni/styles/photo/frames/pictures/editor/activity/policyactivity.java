/*
 * Shows the privacy policy page in a WebView, loaded from a fixed web address when the screen is
 * created.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.R;

public class policyactivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policyactivity);

        WebView wb = findViewById(R.id.webv);
        // The WebView keeps its default settings, so, for example, JavaScript stays off.
        wb.loadUrl("https://privacy.example/getPolicy.html");
    }


}
