/*
 * Logs when the mobile ads SDK reports that initialization has finished; the companion holds one
 * shared instance to pass as the listener.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class InitializationListener : OnInitializationCompleteListener {

	companion object {
		val instance = InitializationListener()
	}

	override fun onInitializationComplete(status: InitializationStatus) {
		Log.d("AdManager", "Mobile ads initialized")
	}
}
