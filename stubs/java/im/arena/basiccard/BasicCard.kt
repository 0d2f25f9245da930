// Stand-in for the basic card widget (im.arena.basiccard): shows the values it is given as text; its
// thumbs up, thumbs down and claps views pass their clicks to the listener given to click().
package im.arena.basiccard

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import im.arena.commons.ValuesCard

enum class BasicCardState {
    NORMAL, IMPORTANT;

    companion object {
        fun normalize(priority: String?) = values().firstOrNull { it.name.equals(priority, true) } ?: NORMAL
    }
}

class BasicCard(context: Context, attrs: AttributeSet?) : ValuesCard(context, attrs) {

    init {
        button(R.id.basic_card_text_view_thumbs_up, "Thumbs up")
        button(R.id.basic_card_text_view_thumbs_down, "Thumbs down")
        button(R.id.basic_card_text_view_claps, "Clap")
    }

    fun click(listener: OnClickListener) = apply { this.listener = listener }
    /** No media plays here, so nothing follows the lifecycle. */
    fun lifecycleOwner(value: LifecycleOwner?) = this
    fun iconUrl(value: String?) = put("iconUrl", value)
    fun title(value: String?) = put("title", value)
    fun summaryTitle(value: String?) = put("summaryTitle", value)
    fun messageText(value: String?) = put("messageText", value)
    fun mediaTitle(value: String?) = put("mediaTitle", value)
    fun mediaDescription(value: String?) = put("mediaDescription", value)
    fun mediaUrl(value: String?) = put("mediaUrl", value)
    fun mediaAuthorName(value: String?) = put("mediaAuthorName", value)
    fun mediaThumbnailUrl(value: String?) = put("mediaThumbnailUrl", value)
    fun mediaType(value: String?) = put("mediaType", value)
    fun mediaAuthorUrl(value: String?) = put("mediaAuthorUrl", value)
    fun videoUrl(value: String?) = put("videoUrl", value)
    fun state(value: BasicCardState) = put("state", value)
    fun providerName(value: String?) = put("providerName", value)
    fun providerUrl(value: String?) = put("providerUrl", value)
    fun clubName(value: String?) = put("clubName", value)
    fun clubPhoto(value: String?) = put("clubPhoto", value)
    fun playerPhoto(value: String?) = put("playerPhoto", value)
    fun playerName(value: String?) = put("playerName", value)
    fun playerType(value: String?) = put("playerType", value)
    fun playerTeam(value: String?) = put("playerTeam", value)
    fun playerNameIn(value: String?) = put("playerNameIn", value)
    fun playerPhotoIn(value: String?) = put("playerPhotoIn", value)
    fun playerTypeIn(value: String?) = put("playerTypeIn", value)
    fun playerNameOut(value: String?) = put("playerNameOut", value)
    fun playerPhotoOut(value: String?) = put("playerPhotoOut", value)
    fun playerTypeOut(value: String?) = put("playerTypeOut", value)
    fun senderPhoto(value: String?) = put("senderPhoto", value)
    fun senderName(value: String?) = put("senderName", value)
    fun time(value: Int?) = put("time", value)
    fun timeSec(value: Int?) = put("timeSec", value)
    fun matchTime(value: Int?) = put("matchTime", value)
    fun createdAt(value: Long) = put("createdAt", value)
    fun period(value: String?) = put("period", value)
    fun periodName(value: String?) = put("periodName", value)
    fun periodTimeFormat(value: String?) = put("periodTimeFormat", value)
    fun reactionType(value: String?) = put("reactionType", value)
    fun thumbsUp(value: Int?) = put("thumbsUp", value)
    fun thumbsDown(value: Int?) = put("thumbsDown", value)
    fun thumbsUpVoted(value: Boolean) = put("thumbsUpVoted", value)
    fun thumbsDownVoted(value: Boolean) = put("thumbsDownVoted", value)
    fun claps(value: Int?) = put("claps", value)
    fun colorCard(value: String?) = put("colorCard", value)
}
