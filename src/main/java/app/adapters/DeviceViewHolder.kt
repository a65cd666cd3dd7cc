package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeviceItemBinding
import app.chromecast.cloud.DeviceRowViewModel

/** A TV row; DeviceAdapter gives it its binding and view model once it is made. */
class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: DeviceItemBinding
    lateinit var viewModel: DeviceRowViewModel
}
