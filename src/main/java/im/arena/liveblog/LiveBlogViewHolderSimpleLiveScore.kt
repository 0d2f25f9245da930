/*
 * Shows a live score row, with both teams' scores and vote stats in one score card, and reports
 * card clicks to the callback with the item's position. bind sets every field through one chained
 * builder call that ends in build.
 */
package im.arena.liveblog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.arena.livescorecard.SimpleLiveScoreCard
import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.PlayerVote
import im.arena.realtimedata.model.Scores
import im.arena.realtimedata.model.Votes

class LiveBlogViewHolderSimpleLiveScore(view: View, private val liveBlogCallback: LiveBlogCallback?) : RecyclerView.ViewHolder(view),
    View.OnClickListener {

    private val simpleLiveScore = view.findViewById<SimpleLiveScoreCard>(R.id.live_blog_view_holder_simple_live_score).apply { click(this@LiveBlogViewHolderSimpleLiveScore) }

    fun bind(scores: Scores, cached: Cached?, votes: Votes?) {

        // player1 vote stats go to team A and player2 stats to team B; a vote other than PLAYER_A
        // or PLAYER_B marks neither side as voted.
        val playerVote = PlayerVote.safeValueOf(votes?.userVote)

        simpleLiveScore
            .teamAId(scores.teamA?.id)
            .teamAPhoto(scores.teamA?.image)
            .teamAAbbreviation(scores.teamA?.abbreviation)
            .teamAScore(scores.teamA?.score)
            .teamAPercentage(votes?.stats?.player1?.percentage)
            .teamACount(votes?.stats?.player1?.count)
            .teamAVoted(playerVote == PlayerVote.PLAYER_A)
            .teamBId(scores.teamB?.id)
            .teamBPhoto(scores.teamB?.image)
            .teamBAbbreviation(scores.teamB?.abbreviation)
            .teamBScore(scores.teamB?.score)
            .teamBPercentage(votes?.stats?.player2?.percentage)
            .teamBCount(votes?.stats?.player2?.count)
            .teamBVoted(playerVote == PlayerVote.PLAYER_B)
            .enableVote(cached?.eventInfo?.voting)
            .totalVote(votes?.stats?.total)
            .build()

    }

    override fun onClick(v: View?) {
        // layoutPosition is the position in the last completed layout, which can differ from the
        // adapter position while updates are pending.
        liveBlogCallback?.onLiveScoreItemClick(v, layoutPosition)
    }



}
