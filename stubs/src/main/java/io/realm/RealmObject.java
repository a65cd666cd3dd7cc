// Stand-in for Realm (needs a Gradle transform and native libraries): the base class of stored objects.
package io.realm;

import java.io.Serializable;

/** Stored objects are serialised, so their fields must be serialisable. */
public abstract class RealmObject implements Serializable {
    transient Realm realm;

    /** Removes this object, found by a query of realm, from the store. */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm");
        }
        realm.delete(this);
    }
}
