package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import solmenia.app.chromecast.R
import solmenia.app.chromecast.models.IPTVPlaylist

/**
 * The saved IPTV playlists, name over URL. Keeps the caller's list by reference, so the caller
 * adds or removes items and notifies.
 */
class IPTVAdapter(
    val items: ArrayList<IPTVPlaylist>,
    private val listener: (Int, IPTVPlaylist) -> Unit
) : RecyclerView.Adapter<IPTVAdapter.PlaylistViewHolder>() {

    class PlaylistViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.iptv_playlist_name)!!
        val url: TextView = view.findViewById(R.id.iptv_playlist_url)!!
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder =
        PlaylistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_iptv_playlist, parent, false))

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = items[position]
        // A playlist saved without a name shows the default title.
        holder.name.text = playlist.name ?: holder.itemView.context.getString(R.string.iptv_unnamed_playlist)
        holder.url.text = playlist.url
        holder.itemView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener(index, items[index])
        }
    }
}
