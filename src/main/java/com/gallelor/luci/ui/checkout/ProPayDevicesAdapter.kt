/*
 * Lists Bluetooth devices in a RecyclerView, one row per device, showing the device name. Tapping
 * a row hands that device to the onDeviceClick callback the caller supplied.
 */
package com.gallelor.luci.ui.checkout

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.wayroo.R

class ProPayDevicesAdapter(
    internal val onDeviceClick: (device: BluetoothDevice) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this only replaces the list and does not notify the adapter, so the caller must
     * notify it after assigning.
     */
    var devices: List<BluetoothDevice> = listOf()

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CardReaderViewHolder instances.
        val cardReaderViewHolder = holder as CardReaderViewHolder
        val device = devices[position]
        // The name can be null, and then the row shows empty text.
        cardReaderViewHolder.deviceName.text = device.name
        // The listener is set again on every bind, so a recycled row reports the device it
        // currently shows.
        cardReaderViewHolder.view.setOnClickListener { onDeviceClick(device) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return CardReaderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.card_reader_line_item, parent, false)

        )
    }

    inner class CardReaderViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        val deviceName: TextView = view.findViewById(R.id.device_name)
    }

}
