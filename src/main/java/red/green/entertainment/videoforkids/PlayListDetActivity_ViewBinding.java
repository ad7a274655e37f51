/*
 * A ButterKnife binding that looks up the required videosListView RecyclerView and stores it in
 * the activity's recyclerView field. unbind clears that field once.
 */
package red.green.entertainment.videoforkids;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayListDetActivity_ViewBinding implements Unbinder {
  private PlayListDetActivity target;

  public PlayListDetActivity_ViewBinding(PlayListDetActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videosListView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayListDetActivity target = this.target;
    // target is nulled below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
