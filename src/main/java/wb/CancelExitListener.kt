package wb

import android.view.View

/**
 * The exit dialog's Cancel button: hides the dialog.
 */
class CancelExitListener(private val dialog: View) : View.OnClickListener {
    /**
     * Only hides the view; it stays in the layout for the next time.
     */
    override fun onClick(view: View) {
        dialog.visibility = View.GONE
    }
}
