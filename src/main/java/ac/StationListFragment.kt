package ac

import android.widget.ListView
import adapters.StationListAdapter
import androidx.fragment.app.Fragment
import bc.AdLoader
import com.pelrazo.radiohaitivip.R
import ec.PreferenceStore

/**
 * A tab listing the stations saved under a key; a chosen station goes to the AdLoader, or to the
 * host activity when the system made the tab again, as after a rotation.
 */
open class StationListFragment(private val adLoader: AdLoader?, private val key: String) : Fragment(R.layout.fragment_list) {

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up favourites and recent stations that were changed on
        // another tab or screen.
        show()
    }

    private fun show() {
        val listView = requireView().findViewById<ListView>(R.id.list)!!
        listView.emptyView = requireView().findViewById(R.id.empty)
        StationListAdapter.show(listView, PreferenceStore.load(key), {
            (adLoader ?: requireActivity() as AdLoader).onStationChanged(it)
            // Redrawn because choosing a station has just moved it to the front of the recent
            // list.
            show()
        }, { if (key == PreferenceStore.FAVOURITES) show() })
    }
}
