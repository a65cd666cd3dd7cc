/*
 * Realm-persisted playlist record holding an id, optional name, URL and creation date.
 */
package solmenia.app.chromecast.models

import io.realm.RealmObject
import java.util.Date
import java.util.UUID

open class IPTVPlaylist(id: String = UUID.randomUUID().toString(), name: String? = null, url: String = "", created: Date = Date()) : RealmObject() {

    var id: String = ""

    var name: String? = null

    var url: String = ""

    var created: Date = Date()

    /**
     * Copies the constructor arguments into the stored properties, so by default the id is a
     * random UUID and the creation date is now.
     */
    init {
        this.id = id
        this.name = name
        this.url = url
        this.created = created
    }

}
