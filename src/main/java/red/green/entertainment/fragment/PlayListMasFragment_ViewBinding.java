/*
 * ButterKnife view binding for PlayListMasFragment: the constructor sets recyclerView from
 * R.id.actor_list in the given view, and unbind clears that field again.
 */
package red.green.entertainment.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import red.green.entertainment.videoforkids.R;

public class PlayListMasFragment_ViewBinding implements Unbinder {
  private PlayListMasFragment target;

  public PlayListMasFragment_ViewBinding(PlayListMasFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.actor_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayListMasFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
