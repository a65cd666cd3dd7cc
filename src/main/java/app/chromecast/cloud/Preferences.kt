package app.chromecast.cloud

import app.support.DialogStarter

/** The app's preferences store (DialogStarter kind 1), created on first use. */
internal fun preferences(): DialogStarter =
    DialogStarter.instance ?: DialogStarter(1).also { DialogStarter.instance = it }
