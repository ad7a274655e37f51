/*
 * Shows the privacy policy screen with the toolbar acting as its action bar.
 */
package red.green.entertainment.videoforkids;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the privacy policy text, R.string.privacy_policy, opened from the home drawer.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the support action bar is what gives getSupportActionBar a non-null
        // bar for titles and navigation.
        setSupportActionBar(toolbar);
    }
}
