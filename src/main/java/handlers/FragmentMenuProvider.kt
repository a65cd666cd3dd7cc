/*
 * Builds and handles the options menu for one of five screens, chosen by kind. The Drive and
 * Photos screens show the same menu resource only while signed in, and a logout item there opens a
 * confirmation dialog. The two search screens replace the menu with a search item whose action
 * view is a SearchView that reports query text to a TaggedHolder built with the fragment. The IPTV
 * screen adds an item that opens a dialog for a playlist name and URL. onPrepareMenu and
 * onMenuClosed do nothing.
 */
package handlers

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import app.support.ButtonEnableTextWatcher
import app.support.CommonUtils
import app.support.DialogInputClickListener
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment
import solmenia.app.chromecast.ui.fragment.imageonline.ImageOnlineFragment
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment
import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment
import app.support.TaggedHolder
import listeners.DriveDialogCallback
import app.chromecast.viewmodel.ViewClickListener
import app.iptv.listeners.PlaylistAddCallback

// kind selects the owning screen: 0 Drive, 1 Photos, 2 image search, 3 IPTV, other YouTube search
class FragmentMenuProvider(val owner: Fragment, val kind: Int) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        when (kind) {
            0 -> {
                val fragment = owner as GoogleDriveFragment
                // The !! throws if signedIn has never been given a value.
                if (fragment.viewModel.signedIn.value!!) {
                    menuInflater.inflate(R.menu.google_drive_menu, menu)
                }
            }
            1 -> {
                val fragment = owner as GooglePhotosFragment
                // Photos reuses the Drive menu resource.
                if (fragment.viewModel.signedIn.value!!) {
                    menuInflater.inflate(R.menu.google_drive_menu, menu)
                }
            }
            2 -> {
                // Clears first so the search menu replaces any items already present instead of
                // adding to them.
                menu.clear()
                menuInflater.inflate(R.menu.search_online_menu, menu)
                val fragment = owner as ImageOnlineFragment
                val ctx = fragment.getContext()
                if (ctx != null) {
                    // prefer the action bar's themed context for the search view
                    var searchContext: Context = ctx
                    // The cast throws if the fragment is hosted by another activity; the action
                    // bar's themed context is used when there is one.
                    val actionBar = (ctx as MainActivity).supportActionBar
                    if (actionBar != null) {
                        val themedContext = actionBar.themedContext
                        if (themedContext != null) {
                            searchContext = themedContext
                        }
                    }
                    val searchView = SearchView(searchContext)
                    val item = menu.findItem(R.id.menu_item_search)
                    item.setShowAsAction(9)
                    item.actionView = searchView
                    // The item is stored on the fragment so the fragment can reach the search item
                    // later.
                    fragment.menuItem = item
                    searchView.setOnQueryTextListener(TaggedHolder(fragment, 10))
                }
            }
            3 -> {
                // Unlike the search branches, this inflates without clearing, so existing items
                // stay.
                menuInflater.inflate(R.menu.menu_add_iptv, menu)
            }
            else -> {
                menu.clear()
                menuInflater.inflate(R.menu.search_online_menu, menu)
                val fragment = owner as YouTubeFragment
                val ctx = fragment.getContext()
                if (ctx != null) {
                    // prefer the action bar's themed context for the search view
                    var searchContext: Context = ctx
                    val actionBar = (ctx as MainActivity).supportActionBar
                    if (actionBar != null) {
                        val themedContext = actionBar.themedContext
                        if (themedContext != null) {
                            searchContext = themedContext
                        }
                    }
                    val searchView = SearchView(searchContext)
                    val item = menu.findItem(R.id.menu_item_search)
                    item.setShowAsAction(9)
                    item.actionView = searchView
                    fragment.menuItem = item
                    // Same steps as the image search branch, with the YouTube fragment and a
                    // different TaggedHolder tag.
                    searchView.setOnQueryTextListener(TaggedHolder(fragment, 11))
                }
            }
        }
    }

    override fun onPrepareMenu(menu: Menu) {}

    /**
     * Returns false for ids a branch does not handle and for both search screens, so other
     * handlers can take them. A handled id returns true even when a missing context or email means
     * no dialog is shown.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val menuItemId = menuItem.itemId
                if (menuItemId != R.id.menu_item_logout) return false
                val fragment = owner as GoogleDriveFragment
                val ctx = fragment.getContext()
                if (ctx != null) {
                    // No confirmation is shown until the view model holds an account email; the
                    // email goes to showDialog together with the logout question.
                    val email = fragment.viewModel.accountEmail.value
                    if (email != null) {
                        CommonUtils.showDialog(
                            ctx,
                            email,
                            fragment.getString(R.string.sdt_are_you_want_logout_this_account),
                            positive = fragment.getString(R.string.button_title_okay),
                            action = DriveDialogCallback(2, fragment, ctx)
                        )
                    }
                }
            }
            1 -> {
                val menuItemId = menuItem.itemId
                if (menuItemId != R.id.menu_item_logout) return false
                val fragment = owner as GooglePhotosFragment
                val ctx = fragment.getContext()
                if (ctx != null) {
                    val email = fragment.viewModel.accountEmail.value
                    if (email != null) {
                        CommonUtils.showDialog(
                            ctx,
                            email,
                            fragment.getString(R.string.sdt_are_you_want_logout_this_account),
                            positive = fragment.getString(R.string.button_title_okay),
                            action = DriveDialogCallback(3, fragment, ctx)
                        )
                    }
                }
            }
            3 -> {
                val menuItemId = menuItem.itemId
                if (menuItemId != R.id.menu_add) return false
                val fragment = owner as IPTVFragment
                val ctx = fragment.getContext()
                if (ctx != null) {
                    // The dialog is not cancelable, so back presses and outside touches don't
                    // close it; only the button listeners, which are given the dialog, can act on
                    // it.
                    val addCallback = PlaylistAddCallback(ctx, fragment)
                    val builder = AlertDialog.Builder(ctx)
                    val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val view = inflater.inflate(R.layout.dialog_name_playlist, null)
                    builder.setView(view)
                    builder.setCancelable(false)
                    val dialog = builder.create()
                    val window = dialog.window
                    if (window != null) {
                        window.setSoftInputMode(5)
                    }
                    // Each !! throws if the layout lacks that id.
                    val etName = view.findViewById<EditText>(R.id.et_name)!!
                    val etUrl = view.findViewById<EditText>(R.id.et_url)!!
                    val btAdd = view.findViewById<Button>(R.id.btAdd)!!
                    val btCancel = view.findViewById<Button>(R.id.btCancel)!!
                    etUrl.setHorizontallyScrolling(true)
                    // Puts the cursor after any text the layout already places in the URL field.
                    etUrl.setSelection(etUrl.text.length)
                    // The watcher gets the URL field and the add button; the add listener gets the
                    // dialog, both fields and the playlist callback.
                    etUrl.addTextChangedListener(ButtonEnableTextWatcher(etUrl, btAdd))
                    btAdd.setOnClickListener(DialogInputClickListener(dialog, etName, etUrl, addCallback))
                    btCancel.setOnClickListener(ViewClickListener(dialog, 7))
                    dialog.show()
                }
            }
            else -> return false
        }
        return true
    }

    override fun onMenuClosed(menu: Menu) {}
}
