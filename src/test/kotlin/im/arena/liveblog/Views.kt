package im.arena.liveblog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts of the shown text views under this view, one a line. */
fun View.texts(): String = when {
    // A hidden view gives nothing for itself or anything under it, so INVISIBLE labels never show.
    visibility != View.VISIBLE -> ""
    this is TextView -> text.toString()
    this is ViewGroup -> (0 until childCount).map { getChildAt(it).texts() }.filter { it.isNotEmpty() }.joinToString("\n")
    else -> ""
}
