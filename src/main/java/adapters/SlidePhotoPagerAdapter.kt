/*
 * Keeps the list it is given and never changes it. Each page binds the photo at its position by
 * handing that item's path to Glide for the page's image view.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerItemSlideBinding
import com.bumptech.glide.Glide
import solmenia.app.chromecast.models.MediaItem

/**
 * The slideshow's pages: one photo of the list per page, shown on the phone while it is cast.
 */
class SlidePhotoPagerAdapter(private val items: List<MediaItem>) :
    RecyclerView.Adapter<SlidePhotoPagerAdapter.SlideViewHolder>() {

    class SlideViewHolder(val binding: RecyclerItemSlideBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder =
        SlideViewHolder(RecyclerItemSlideBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        // The path goes to Glide unchanged, and rebinding a recycled page starts a new load into
        // the same image view.
        Glide.with(holder.binding.imageView).load(items[position].path).into(holder.binding.imageView)
    }
}
