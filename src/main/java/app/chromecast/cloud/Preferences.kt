package app.chromecast.cloud

import app.support.KeyValueStore

/** The app's preferences store (KeyValueStore kind 1), created on first use. */
internal fun preferences(): KeyValueStore =
    KeyValueStore.instance ?: KeyValueStore(1).also { KeyValueStore.instance = it }
