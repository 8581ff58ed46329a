/*
 * Binds station rows for any list of stations and wires up two kinds of tap. A row tap records the
 * station in the recent list through PreferenceStore and then hands it to the caller. The
 * favourite checkbox toggles the station in the favourites list and calls back so the caller can
 * redraw. Favourite state is read from PreferenceStore each time a row is bound, not kept in the
 * adapter.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cc.RadioStation
import com.pelrazo.radiohaitivip.R
import ec.AppUtils
import ec.PreferenceStore

/**
 * Station rows: image, title, category and a favourite toggle.
 */
class StationListAdapter(
    listView: ListView,
    stations: List<RadioStation>,
    private val onFavouriteChanged: () -> Unit
) : ArrayAdapter<RadioStation>(listView.context, R.layout.station_row, stations) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.station_row, parent, false)
        val station = getItem(position)!!
        row.findViewById<TextView>(R.id.station_title)!!.text = station.title
        row.findViewById<TextView>(R.id.station_category)!!.text = station.category.name
        AppUtils.loadImage(station.imageUrl, row.findViewById<ImageView>(R.id.station_image)!!, context)
        val favourite = row.findViewById<CheckBox>(R.id.station_favourite)!!
        // Rows are recycled, so the old listener is dropped first; otherwise setting isChecked for
        // the new station would toggle the favourite of the station the row showed before.
        favourite.setOnCheckedChangeListener(null)
        favourite.isChecked = PreferenceStore.contains(PreferenceStore.FAVOURITES, station)
        favourite.setOnCheckedChangeListener { _, _ ->
            PreferenceStore.toggle(PreferenceStore.FAVOURITES, station)
            onFavouriteChanged()
        }
        return row
    }

    companion object {
        /** Lists the stations; a chosen station goes first among the recent ones, then to onChosen. */
        fun show(listView: ListView, stations: List<RadioStation>, onChosen: (RadioStation) -> Unit, onFavouriteChanged: () -> Unit = {}) {
            listView.adapter = StationListAdapter(listView, stations, onFavouriteChanged)
            listView.setOnItemClickListener { parent, _, position, _ ->
                val station = parent.getItemAtPosition(position) as RadioStation
                // Recorded before onChosen, so a caller that reloads the recent list inside
                // onChosen already sees this station first.
                PreferenceStore.addFirst(PreferenceStore.RECENT, station)
                onChosen(station)
            }
        }
    }
}
