/*
 * A start screen that fetches Firebase Remote Config and, on success, activates it and saves its
 * "api_key" value to default shared preferences under API_KEY_PREF. It then creates a
 * DatabaseHelper on a background thread and opens HomeActivity, finishing itself. If the fetch
 * fails, onFetchComplete does nothing, so no further step runs. The helper is kept in database and
 * closed in onDestroy.
 */
package red.green.entertainment.videoforkids;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import app.evneto.data.DatabaseHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashScreen extends AppCompatActivity {
    /**
     * The preference key under which the fetched api_key value is saved.
     */
    public static String API_KEY_PREF = "you_api_key";
    private SharedPreferences preferences;
    DatabaseHelper database;

    //Firebase Remote Config
    private FirebaseRemoteConfig remoteConfig;

    private boolean fetchSucceeded = false;

    public String apiKeyName = "api_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

        // A minimum fetch interval of 0 seconds lets each launch fetch fresh values instead of
        // using cached ones.
        long cacheExpiration = 0;
        configSettings.setMinimumFetchIntervalInSeconds(cacheExpiration);

        FirebaseRemoteConfigSettings configs = configSettings.build();
        remoteConfig.setConfigSettingsAsync(configs);

        fetchRemoteConfig();
    }

    private void fetchRemoteConfig(){
        long remoteFetchInterval = 0L;
        // An interval of 0 read back here leads to fetch(0); any other value leads to fetch(3600),
        // reusing values cached within the last hour.
        long apiLastFetchInterval = remoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds();

        if (apiLastFetchInterval != 0L) remoteFetchInterval = 3600L;

        remoteConfig.fetch(remoteFetchInterval)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Fetched values only take effect after activate(); on failure the flag is
                        // cleared before onFetchComplete runs.
                        if (task.isSuccessful()) {
                            fetchSucceeded = true;
                            remoteConfig.activate();
                        } else {
                            fetchSucceeded = false;
                        }
                        onFetchComplete();
                    }
                });
    }

    private void onFetchComplete() {
        if (fetchSucceeded) {
            SharedPreferences.Editor editor = preferences.edit();
            String apiKeyValue = remoteConfig.getString(apiKeyName);
            editor.putString(API_KEY_PREF, apiKeyValue);
            // commit writes synchronously, so the key is stored before the task below starts.
            editor.commit();

            InitializeAndOpenHomeTask initTask = new InitializeAndOpenHomeTask();
            initTask.execute();
        }
    }
    private class InitializeAndOpenHomeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // A constructor exception is only printed; onPostExecute still opens HomeActivity,
                // and database stays null.
                database = new DatabaseHelper(SplashScreen.this);
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the helper is built, then finishes the splash so back
            // does not return to it.
            Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed only if the background task managed to create it.
        if(database != null) database.close();
    }
}
