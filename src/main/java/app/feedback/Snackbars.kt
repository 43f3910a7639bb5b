package app.feedback

import android.content.Context
import android.widget.Toast

/**
 * Short messages shown from a Context. duration is Toast.LENGTH_SHORT or LENGTH_LONG;
 * withIcon is kept for the callers and has no icon to show.
 */
object Snackbars {
    @JvmStatic
    fun make(context: Context, text: CharSequence, duration: Int, withIcon: Boolean): Toast =
        Toast.makeText(context, text, duration)
}
