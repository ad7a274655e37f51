/*
 * A Realm model recording, in milliseconds, when the item with a given integer id was last viewed.
 * VideoRepository.touchViewStamp creates or updates it, and getLastViewed reads it back, returning
 * 0 when no stamp exists.
 */
package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_evneto_data_ViewStampRealmProxyInterface;

public class ViewStamp extends RealmObject implements app_evneto_data_ViewStampRealmProxyInterface {

  @PrimaryKey
  public int id;
  public Long lastViewed;

  public ViewStamp() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // Starting at 0 matches what getLastViewed reports for an id that has no stamp.
    setLastViewed(0L);
  }

  public void setLastViewed(Long lastViewed) {
    this.lastViewed = lastViewed;
  }

  @Override
  public int realmGet$id() {
    return id;
  }

  @Override
  public Long realmGet$lastViewed() {
    return lastViewed;
  }
}
