/*
 * A base for YouTube player activities that handles failed player initialization. Recoverable
 * errors show the library's error dialog with request code 1, and the result for that code
 * re-initializes the subclass's player. Other errors show a long toast built from the error_player
 * string and the reason.
 */
package red.green.entertainment.videoforkids;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import red.green.entertainment.libs.DeveloperKey;

public abstract class YouTubeRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format(this.getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    protected abstract YouTubePlayer.Provider getPlayerView();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one given to getErrorDialog. Any result code for it retries
        // initialization.
        if (requestCode == 1) {
            this.getPlayerView().initialize(DeveloperKey.apiKey, this);
        }

    }
}
