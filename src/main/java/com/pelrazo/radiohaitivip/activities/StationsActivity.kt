/*
 * Looks up the category at the index passed as "category_id" (0 when absent) in the shared
 * CategoryStore. It titles the screen with that category and lists its stations. A tap plays the
 * station through the PlaybackClient from getInstance, which is given this screen's seek bar.
 */
package com.pelrazo.radiohaitivip.activities

import adapters.StationListAdapter
import android.os.Bundle
import android.widget.ListView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.player.PlaybackClient
import ec.AppState

/**
 * The stations of the category at "category_id"; a tapped station plays.
 */
class StationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stations)
        val category = AppState.instance.categoryStore.getCategories()[intent.getIntExtra("category_id", 0)]
        title = category.name
        val listView = findViewById<ListView>(R.id.list)!!
        listView.emptyView = findViewById(R.id.empty)
        val seekBar = findViewById<SeekBar>(R.id.seekBar)
        StationListAdapter.show(listView, category.stations, { PlaybackClient.getInstance(this).play(it, seekBar) })
    }
}
