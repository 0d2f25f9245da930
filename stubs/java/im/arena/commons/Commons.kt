// Stand-in for the shared helpers (im.arena.commons) that the live blog and the card widgets use;
// ValuesCard is the base of the stand-in card views.
package im.arena.commons

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun Date.moments(context: Context, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

fun Context.formatColor(color: String) = Color.parseColor(color)

/** Keeps what each setter was given; build() shows it as text, one value a line. */
open class ValuesCard(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    protected val values = LinkedHashMap<String, Any?>()
    protected var listener: OnClickListener? = null
    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        addView(textView)
    }

    protected fun <T : ValuesCard> T.put(name: String, value: Any?): T {
        values[name] = value
        return this
    }

    /** A view that passes its clicks, with its id, to the listener given to click(). */
    protected fun button(id: Int, label: String?, onClick: (View) -> Unit = { listener?.onClick(it) }) =
        TextView(context).also {
            it.id = id
            it.text = label
            it.setPadding(0, 16, 0, 16)
            it.setOnClickListener(onClick)
            addView(it)
        }

    open fun build() {
        textView.text = values.filterValues { it != null }.entries.joinToString("\n") { "${it.key}: ${it.value}" }
        (values["colorCard"] as? String)?.let { setBackgroundColor(Color.parseColor(it)) }
    }
}
