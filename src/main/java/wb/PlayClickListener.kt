package wb

import android.content.Context
import android.view.View
import com.pelrazo.radiohaitivip.player.PlaybackClient

/**
 * The mini player's play button: pauses the current station when it plays, resumes it when paused.
 */
class PlayClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        val client = PlaybackClient.getInstance(context)
        // With no current station, the tap does nothing. Playing the current station again pauses
        // or resumes it.
        val station = client.getCurrentStation() ?: return
        client.play(station, PlaybackClient.getService().progressBar)
    }
}
