// Stand-in for the poll card widget (im.arena.pollcard): shows the values it is given as text and one
// view an option, whose clicks reach the listener given to click() with the option's position.
package im.arena.pollcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import im.arena.commons.ValuesCard
import kotlin.math.roundToInt

data class PollCardOptions(val title: String?, val indexVote: Int?, val percentage: Float)

class PollCardAdapter {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}

class PollCard(context: Context, attrs: AttributeSet?) : ValuesCard(context, attrs) {

    private var onItemClickListener: PollCardAdapter.OnItemClickListener? = null
    private var items = emptyList<PollCardOptions>()

    fun click(listener: PollCardAdapter.OnItemClickListener) = apply { onItemClickListener = listener }
    fun colorCard(value: String?) = put("colorCard", value)
    fun time(value: Int?) = put("time", value)
    fun timeSec(value: Int?) = put("timeSec", value)
    fun matchTime(value: Int?) = put("matchTime", value)
    fun createdAt(value: Long) = put("createdAt", value)
    fun period(value: String?) = put("period", value)
    fun periodName(value: String?) = put("periodName", value)
    fun periodTimeFormat(value: String?) = put("periodTimeFormat", value)
    fun title(value: String?) = put("title", value)
    fun totalVote(value: Int) = put("totalVote", value)
    fun items(value: List<PollCardOptions>) = apply { items = value }

    /** Once the user has voted (indexVote set), each option shows its share of the votes. */
    override fun build() {
        super.build()
        removeViews(1, childCount - 1)
        items.forEachIndexed { position, option ->
            button(View.NO_ID, if (option.indexVote == null) option.title else "${option.title}: ${option.percentage.roundToInt()}%") {
                onItemClickListener?.onItemClick(it, position)
            }
        }
    }
}
