// Stand-in for the post header widget (im.arena.header): shows the values it is given as text.
package im.arena.header

import android.content.Context
import android.util.AttributeSet
import im.arena.commons.ValuesCard

class Header(context: Context, attrs: AttributeSet?) : ValuesCard(context, attrs) {
    fun iconUrl(value: String?) = put("iconUrl", value)
    fun periodName(value: String?) = put("periodName", value)
    fun period(value: String?) = put("period", value)
    fun time(value: Int?) = put("time", value)
    fun timeSec(value: Int?) = put("timeSec", value)
    fun matchTime(value: Int?) = put("matchTime", value)
    fun createdAt(value: Long) = put("createdAt", value)
    fun periodTimeFormat(value: String?) = put("periodTimeFormat", value)
}
