/*
 * Shows one of three remote media lists in a RecyclerView, picked once by the state constructor
 * argument: mode 0 binds GGPhotoItem rows, mode 1 GGImageItem rows and any other value YTVideoItem
 * rows. The caller assigns items and showFooter, and every count, type and bind call reads them.
 * Nothing here notifies RecyclerView when they change. A footer row may follow the items, and each
 * item holder is given the adapter itself.
 */
package app.adapters

import app.binding.LoadingFooterBinding
import app.binding.MediaThumbnailBinding
import app.binding.VideoItemBinding
import app.binding.VideoItemBindingImpl
import solmenia.app.chromecast.BR
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import solmenia.app.chromecast.models.GGImageItem
import solmenia.app.chromecast.models.GGPhotoItem
import solmenia.app.chromecast.models.YTVideoItem

/**
 * listener is not called anywhere in this class; the item holders receive the whole adapter
 * through their constructors.
 */
class CloudMediaAdapter(val listener: (Any?) -> Any?, state: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Until items is assigned, getItemCount returns 0, so RecyclerView never asks to bind a row
     * and the unguarded reads of items in onBindViewHolder are not reached.
     */
    lateinit var items: List<Any>
    var showFooter: Boolean = false

    val mode = state

    /**
     * All three branches compute the same value: items.size plus one when showFooter is set. For
     * example, 20 items with the footer give 21 rows, and the count is 0 before items is assigned.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            0 -> if (::items.isInitialized) items.size + (if (showFooter) 1 else 0) else 0
            1 -> if (::items.isInitialized) items.size + (if (showFooter) 1 else 0) else 0
            else -> if (::items.isInitialized) items.size + (if (showFooter) 1 else 0) else 0
        }
    }

    // the position right after the last item holds the loading footer (view type 1)
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            // With the footer on, position items.size (20 in the example) is the extra row. With
            // it off that position never exists, so every row is type 0.
            0 -> if (::items.isInitialized) (if (position == items.size) 1 else 0) else super.getItemViewType(position)
            1 -> if (::items.isInitialized) (if (position == items.size) 1 else 0) else super.getItemViewType(position)
            else -> if (::items.isInitialized) (if (position == items.size) 1 else 0) else super.getItemViewType(position)
        }
    }

    /**
     * The per-row viewType only chooses between an item and the footer; mode chooses which item
     * holder and binding to inflate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> if (viewType == 0) {
                PhotoViewHolder(
                    this,
                    MediaThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            } else {
                FooterViewHolder(LoadingFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
            }
            1 -> if (viewType == 0) {
                WebImageViewHolder(
                    this,
                    MediaThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            } else {
                FooterViewHolder(LoadingFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
            }
            else -> if (viewType == 0) {
                VideoViewHolder(
                    this,
                    VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            } else {
                FooterViewHolder(LoadingFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
            }
        }
    }

    /**
     * Footer rows get no binding. Each item branch casts items[pos] to its mode's class, so a list
     * of another type throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (mode) {
            0 -> {
                if (getItemViewType(pos) == 0) {
                    val photoItem = items[pos] as GGPhotoItem
                    val holder = holder as PhotoViewHolder
                    // Photo rows show baseUrl, while web image rows below show the image's
                    // thumbnailLink.
                    holder.viewModel.mediaPath.value = photoItem.baseUrl
                    holder.binding.setViewModel(holder.viewModel)
                }
            }

            1 -> {
                if (getItemViewType(pos) == 0) {
                    val photoItem = items[pos] as GGImageItem
                    val holder = holder as WebImageViewHolder
                    holder.viewModel.mediaPath.value = photoItem.image.thumbnailLink
                    holder.binding.setViewModel(holder.viewModel)
                }
            }

            else -> {
                if (getItemViewType(pos) == 0) {
                    val photoItem = items[pos] as YTVideoItem
                    val holder = holder as VideoViewHolder
                    holder.viewModel.title.value = photoItem.title
                    holder.viewModel.channel.value = photoItem.channelTitle
                    holder.viewModel.thumbnail.value = photoItem.thumbnailURL
                    // The cast gives access to dirtyFlags below and throws if the inflated binding
                    // is some other class.
                    val binding = holder.binding as VideoItemBindingImpl
                    binding.viewModel = holder.viewModel
                    // mark the view model binding as dirty, notify and rebind
                    synchronized(binding) {
                        binding.dirtyFlags = binding.dirtyFlags or 0x10L
                    }
                    binding.notifyPropertyChanged(BR.viewModel)
                    // Runs the pending bindings immediately instead of on the next frame, so the
                    // row holds the new title, channel and thumbnail when this call returns.
                    binding.executePendingBindings()
                }
            }
        }

    }

    companion object {
        /** The view type of an item row; the loading footer is 1. */
        const val VIEW_TYPE_ITEM = 0
    }
}
