package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.t0;

public class ViewStamp extends RealmObject implements t0 {

  /**
   * One stamp per id, since the id is the primary key.
   */
  @PrimaryKey
  public int id;
  public Long lastViewed;

  public ViewStamp() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).y();
    }
    // 0 means never viewed, the same value getLastViewed returns when there is no stamp.
    setLastViewed(0L);
  }

  public void setLastViewed(Long lastViewed) {
    this.lastViewed = lastViewed;
  }

  @Override
  public int a() {
    return id;
  }

  @Override
  public Long p() {
    return lastViewed;
  }
}
