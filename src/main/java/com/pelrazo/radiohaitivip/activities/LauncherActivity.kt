/*
 * Builds a Retrofit client whose base is the root of the configured stations URL, then fetches
 * that full URL. When a body arrives, it stores the categories, starts AdManager with the response
 * as ad config and asks AdManager to show an ad. Retrofit callbacks are posted to the main looper
 * so they can touch views. onResume and onPause keep AppUtils' foreground flag and current
 * activity up to date, so AdManager can open MainActivity at once or leave mainRequested set for
 * onResume to act on.
 */
package com.pelrazo.radiohaitivip.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.utils.APIService
import ec.AppState
import ec.AppUtils
import model.ApiResponse
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The start: loads the station data, starts the ads and hands over to MainActivity through
 * AdManager.showAd. When the data cannot be had it says so and opens nothing.
 */
class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        val url = getString(R.string.stations_url)
        val api = Retrofit.Builder()
            .baseUrl(HttpUrl.get(url).resolve("/")!!)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(APIService::class.java)

        api.fetchFromUrl(url).enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                val data = response.body()
                // A response with no body, such as one with an error status, is treated like a
                // network failure.
                if (data == null) {
                    showError()
                    return
                }
                AppState.instance.categoryStore.setCategories(data.categories)
                AdManager.instance.initialize(data, applicationContext)
                AdManager.instance.showAd(this@LauncherActivity, true)
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) = showError()
        })
    }

    override fun onResume() {
        super.onResume()
        AppUtils.currentActivity = this
        AppUtils.isForeground = true
        // AdManager asked for MainActivity while this was in the background.
        if (AppUtils.mainRequested) {
            AppUtils.mainRequested = false
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onPause() {
        AppUtils.isForeground = false
        super.onPause()
    }

    private fun showError() {
        findViewById<View>(R.id.progressBar)!!.visibility = View.GONE
        findViewById<TextView>(R.id.message)!!.setText(R.string.no_connection)
    }
}
