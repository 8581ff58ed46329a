package ec

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.widget.ImageView
import com.pelrazo.radiohaitivip.R
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

/**
 * Image loading, the store and share intents, and what AdManager needs to know of the launcher.
 */
object AppUtils {
    /** Set when MainActivity should open; the launcher opens it when it comes back. */
    var mainRequested = false
    var isForeground = false
    var currentActivity: Activity? = null

    /**
     * Two threads, so at most two images download at once. The pool lives as long as the process.
     */
    private val imageLoader = Executors.newFixedThreadPool(2)

    /** Loads the image in the background; a failed load leaves the view as it is. */
    fun loadImage(url: String, imageView: ImageView, context: Context) {
        // The tag records the URL this view wants now; a reused row overwrites it.
        imageView.tag = url
        imageLoader.execute {
            val bitmap = try {
                // A stream that is not an image decodes to null and is treated like a failed
                // download.
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
            // A list row may show another station by the time the image arrives.
            Handler(context.mainLooper).post { if (bitmap != null && imageView.tag == url) imageView.setImageBitmap(bitmap) }
        }
    }

    fun rateApp(activity: Activity) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))

    fun moreApps(activity: Activity) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.developer_page))))

    fun shareApp(activity: Activity) = activity.startActivity(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
            Intent.EXTRA_TEXT,
            activity.getString(R.string.share_text, "https://play.google.com/store/apps/details?id=" + activity.packageName)
        )
    )
}
