/*
 * A ButterKnife binding that looks up the required videosListView1 RecyclerView and ProgressBarU
 * ProgressBar and stores them in the activity's recyclerView and progresbar fields. unbind clears
 * both.
 */
package red.green.entertainment.videoforkids;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class YouTubePlayActivity_ViewBinding implements Unbinder {
  private YouTubePlayActivity target;

  public YouTubePlayActivity_ViewBinding(YouTubePlayActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videosListView1, "field 'recyclerView'", RecyclerView.class);
    target.progresbar = Utils.findRequiredViewAsType(source, R.id.ProgressBarU, "field 'progresbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    YouTubePlayActivity target = this.target;
    // target is nulled below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progresbar = null;
  }
}
