package ec

import android.content.Context
import android.content.SharedPreferences
import cc.RadioStation
import com.google.gson.Gson
import com.pelrazo.radiohaitivip.application.ApplicationManager

/**
 * The app's saved values: strings, and station lists kept as JSON.
 */
object PreferenceStore {
    const val RECENT = "recent_radio_stations"
    const val FAVOURITES = "favourite_radio_stations"

    private val gson = Gson()

    /**
     * Read through the application instance, so this works from any screen once the application
     * exists.
     */
    private fun preferences(): SharedPreferences =
        ApplicationManager.instance.getSharedPreferences("radio_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, defaultValue: String): String = preferences().getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String) = preferences().edit().putString(key, value).apply()

    /** The station list saved under the key, empty when there is none. */
    fun load(key: String): MutableList<RadioStation> =
        gson.fromJson(getString(key, "[]"), Array<RadioStation>::class.java).toMutableList()

    private fun save(key: String, stations: List<RadioStation>) = putString(key, gson.toJson(stations))

    /**
     * Stations match by id only, so a changed title or URL still counts as the same station.
     */
    fun contains(key: String, station: RadioStation) = load(key).any { it.id == station.id }

    /** Puts the station first in the list under the key, once. */
    fun addFirst(key: String, station: RadioStation) {
        val stations = load(key)
        // Removing by id first keeps one entry per station, holding the newest copy.
        stations.removeAll { it.id == station.id }
        stations.add(0, station)
        save(key, stations)
    }

    /** Adds the station to the list under the key, or removes it when it is there. */
    fun toggle(key: String, station: RadioStation) {
        val stations = load(key)
        // Whether removeAll removed anything decides between removing and adding.
        if (!stations.removeAll { it.id == station.id }) stations.add(station)
        save(key, stations)
    }
}
