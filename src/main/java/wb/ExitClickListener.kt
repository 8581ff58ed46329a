package wb

import android.app.Activity
import android.view.View

/**
 * The exit dialog's Exit button: finishes the activity.
 */
class ExitClickListener(private val activity: Activity) : View.OnClickListener {
    /**
     * Finishes only this activity; finishing does not stop a running service.
     */
    override fun onClick(view: View) = activity.finish()
}
