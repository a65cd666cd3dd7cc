/*
 * attachData copies the given list into the adapter's own list and redraws every row, so later
 * changes to the caller's list show only after attachData runs again. Each bound row reads its
 * channel from that copy and loads the logo through Glide.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerItemM3uitemBinding
import com.bumptech.glide.Glide
import solmenia.app.chromecast.R
import solmenia.app.chromecast.models.M3UItem

/**
 * The channels of one IPTV playlist, each with its logo and title; a tap hands the channel to
 * onClick.
 */
class ChannelsAdapter(
    private val context: Context,
    private val onClick: (M3UItem) -> Unit
) : RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder>() {

    private val channels = ArrayList<M3UItem>()

    class ChannelViewHolder(val binding: RecyclerItemM3uitemBinding) : RecyclerView.ViewHolder(binding.root)

    /** Replaces the list shown. */
    fun attachData(list: List<M3UItem>) {
        // Clearing before adding makes each call a replacement, so an empty list empties the
        // screen.
        channels.clear()
        channels.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(RecyclerItemM3uitemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channels[position]
        holder.binding.titleView.text = channel.title
        // ic_iptv_channel fills the image while the logo loads.
        Glide.with(context).load(channel.logoUrl).placeholder(R.drawable.ic_iptv_channel).into(holder.binding.imageView)
        holder.itemView.setOnClickListener { onClick(channel) }
    }
}
