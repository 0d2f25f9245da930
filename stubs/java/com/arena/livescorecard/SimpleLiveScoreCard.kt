// Stand-in for the live score card widget (com.arena.livescorecard): shows the values it is given as
// text; its team A and team B views pass their clicks to the listener given to click().
package com.arena.livescorecard

import android.content.Context
import android.util.AttributeSet
import im.arena.commons.ValuesCard

enum class LiveScoreType {
    SIMPLE;

    companion object {
        /** Every sport shows the simple card: it is the only one here. */
        fun normalize(sportId: String?) = SIMPLE
    }
}

class SimpleLiveScoreCard(context: Context, attrs: AttributeSet?) : ValuesCard(context, attrs) {

    init {
        button(R.id.live_score_card_text_view_team_a, "Vote team A")
        button(R.id.live_score_card_text_view_team_b, "Vote team B")
    }

    fun click(listener: OnClickListener) = apply { this.listener = listener }
    fun teamAId(value: String?) = put("teamAId", value)
    fun teamAPhoto(value: String?) = put("teamAPhoto", value)
    fun teamAAbbreviation(value: String?) = put("teamAAbbreviation", value)
    fun teamAScore(value: Int?) = put("teamAScore", value)
    fun teamAPercentage(value: Float?) = put("teamAPercentage", value)
    fun teamACount(value: Int?) = put("teamACount", value)
    fun teamAVoted(value: Boolean) = put("teamAVoted", value)
    fun teamBId(value: String?) = put("teamBId", value)
    fun teamBPhoto(value: String?) = put("teamBPhoto", value)
    fun teamBAbbreviation(value: String?) = put("teamBAbbreviation", value)
    fun teamBScore(value: Int?) = put("teamBScore", value)
    fun teamBPercentage(value: Float?) = put("teamBPercentage", value)
    fun teamBCount(value: Int?) = put("teamBCount", value)
    fun teamBVoted(value: Boolean) = put("teamBVoted", value)
    fun enableVote(value: Boolean?) = put("enableVote", value)
    fun totalVote(value: Int?) = put("totalVote", value)
}
