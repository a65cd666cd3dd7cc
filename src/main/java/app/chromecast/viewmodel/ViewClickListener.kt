/*
 * Click handler whose action depends on kind. It closes the device list with a cancelled result,
 * starts Google Drive or Google Photos sign-in, opens media screens from bucket, album or artist
 * rows, or cancels a dialog. The value 3 has no branch of its own and also reaches the dialog
 * cast.
 */
package app.chromecast.viewmodel

import android.app.Activity
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import app.adapter.AlbumViewHolder
import app.adapter.ArtistViewHolder
import app.adapter.BucketViewHolder
import androidx.navigation.Navigation
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment

/**
 * kind selects both the handler and the type that target is cast to. A mismatch throws
 * ClassCastException on click, and any value outside 0 to 6 expects an AlertDialog.
 */
class ViewClickListener constructor(
        val target: Any,
        val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind == 0) {
            val activity = target as ListDeviceActivity
            // The result is set before finish so the caller receives RESULT_CANCELED.
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
            // The custom exit animation is applied only below API 34; newer levels use the default
            // transition.
            if (Build.VERSION.SDK_INT < 34) {
                activity.overridePendingTransition(2130772021, 2130772019)
            }
        } else if (kind == 1) {
            val driveFragment = target as GoogleDriveFragment
            // The fragment's own activity-result launchers are passed on so the view model can
            // start sign-in and request permission.
            driveFragment.viewModel.startSignIn(
                driveFragment.requireActivity(),
                driveFragment.signInLauncher,
                driveFragment.permissionLauncher
            )
        } else if (kind == 2) {
            val fragment = target as GooglePhotosFragment
            fragment.viewModel.startSignIn(
                fragment.requireActivity(),
                fragment.signInLauncher,
                fragment.permissionLauncher
            )
        } else if (kind == 4) {
            val binding = (target as BucketViewHolder).binding
            // If name, id or isPhoto is null, the click ends without navigating.
            val title = binding.viewModel?.name?.value ?: return
            val bucketId = binding.viewModel?.id?.value ?: return
            val isPhoto = binding.viewModel?.isPhoto?.value ?: return
            val bundle = Bundle().apply {
                putString("title", title)
                putString("bucket_id", bucketId)
                putBoolean("is_photo", isPhoto)
            }
            // The NavController is found from the clicked view, so the view must be inside a
            // navigation host.
            Navigation.findNavController(v).navigate(R.id.openMedia, bundle)
        } else if (kind == 5) {
            val binding = (target as AlbumViewHolder).binding
            // The album's title is passed as the screen title, and both it and albumId must be
            // present.
            val fileName = binding.viewModel?.title?.value ?: return
            val albumId = binding.viewModel?.albumId?.value ?: return
            val bundle = Bundle().apply {
                putString("title", fileName)
                putLong("album_id", albumId)
            }
            Navigation.findNavController(v).navigate(R.id.openMediaFolder, bundle)
        } else if (kind == 6) {
            val binding = (target as ArtistViewHolder).binding
            // Safe casts make a value of the wrong type end the click the same way a null does.
            val fileName = binding.viewModel?.name?.value as? String ?: return
            val artistId = binding.viewModel?.id?.value as? Long ?: return
            val bundle = Bundle().apply {
                putString("title", fileName)
                // Artists and albums open the same destination and differ only by the artist_id or
                // album_id key.
                putLong("artist_id", artistId)
            }
            Navigation.findNavController(v).navigate(R.id.openMediaFolder, bundle)
        } else {
            (target as AlertDialog).cancel()
        }
    }
}
