/*
 * Creates a low-importance notification channel on Android O and later. Each update call rebuilds
 * the whole notification from the service's current station and the given status string. It is
 * posted with startForeground under one fixed id, so each update replaces the previous one. Each
 * action is a PendingIntent that starts RadioService with the action name as the intent action.
 */
package dc

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.pelrazo.radiohaitivip.R
import com.pelrazo.radiohaitivip.player.RadioService

/**
 * The playback service's foreground notification: the current station, with pause while playing,
 * play otherwise, and stop. Its actions are the intents RadioService.onStartCommand takes.
 */
class NotificationHelper(@JvmField val service: RadioService) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun update(status: String) {
        // With no current station, the title falls back to the app name and the content text is
        // null.
        val station = service.currentStation
        // Only this exact status counts as playing; any other string shows the play action instead
        // of pause.
        val playing = status == "PlaybackStatus_PLAYING"
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_action_play)
            .setContentTitle(station?.title ?: service.getString(R.string.app_name))
            .setContentText(station?.category?.name)
            .addAction(
                if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play,
                service.getString(if (playing) R.string.pause else R.string.play),
                action(if (playing) ACTION_PAUSE else ACTION_PLAY)
            )
            .addAction(R.drawable.ic_action_stop, service.getString(R.string.stop), action(ACTION_STOP))
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    private fun action(action: String): PendingIntent = PendingIntent.getService(
        service, action.hashCode(), Intent(service, RadioService::class.java).setAction(action), PendingIntent.FLAG_IMMUTABLE
    )

    companion object {
        const val ACTION_PLAY = "com.example.radiohaitivip.player.ACTION_PLAY"
        const val ACTION_PAUSE = "com.example.radiohaitivip.player.ACTION_PAUSE"
        const val ACTION_STOP = "com.example.radiohaitivip.player.ACTION_STOP"
        private const val CHANNEL_ID = "playback"
        private const val NOTIFICATION_ID = 1
    }
}
