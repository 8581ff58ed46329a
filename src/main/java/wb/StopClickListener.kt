/*
 * Stops playback through the service only when the client has a current station; otherwise the tap
 * does nothing.
 */
package wb

import android.content.Context
import android.view.View
import com.pelrazo.radiohaitivip.player.PlaybackClient

/**
 * The mini player's stop button.
 */
class StopClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        if (PlaybackClient.getInstance(context).getCurrentStation() != null) PlaybackClient.getService().stop()
    }
}
