package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.iptv_channel_logo)!!
        val title: TextView = view.findViewById(R.id.iptv_channel_title)!!
    }

    /** Replaces the list shown. */
    fun attachData(list: List<M3UItem>) {
        channels.clear()
        channels.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_iptv_channel, parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channels[position]
        holder.title.text = channel.title
        Glide.with(context).load(channel.logoUrl).placeholder(R.drawable.ic_iptv_channel).into(holder.logo)
        holder.itemView.setOnClickListener { onClick(channel) }
    }
}
