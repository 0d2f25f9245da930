/*
 * Takes the vote totals returned after a team B vote on a live score, writes them into the
 * live-score adapter's votes and tracks a team-voted event with team B's id.
 */
package im.arena.liveblog

import android.view.View

import im.arena.analytics.Analytics
import im.arena.liveblog.LiveBlogAnalyticsKey.TEAM_ID
import im.arena.liveblog.LiveBlogAnalyticsKey.TEAM_VOTED
import im.arena.realtimedata.model.Scores
import im.arena.realtimedata.model.TotalVote
import im.arena.realtimedata.model.PlayerVote.PLAYER_B

import io.reactivex.functions.Consumer

class LiveBlogOnLiveScoreItemClickLambda3(private val liveScore: Scores, private val liveBlog: LiveBlog, private val view: View, private val position: Int) : Consumer<TotalVote> {

    override fun accept(totalVote: TotalVote) {
        // With no votes in the adapter nothing is updated or redrawn, but the event is still
        // tracked.
        liveBlog.liveBlogAdapterLiveScore.votes?.apply {
            userVote = PLAYER_B.status
            // A null stats skips every field write here, yet userVote is still set and the row is
            // still redrawn.
            stats?.total = totalVote.total
            stats?.player1?.count = totalVote.player1?.count ?: 0
            stats?.player1?.percentage = totalVote.player1?.percentage ?: 0.0f
            // Missing player totals reset the values; for example, a TotalVote without player2
            // leaves count 0 and percentage 0.0.
            stats?.player2?.count = totalVote.player2?.count ?: 0
            stats?.player2?.percentage = totalVote.player2?.percentage ?: 0.0f
            liveBlog.liveBlogAdapterLiveScore.notifyItemChanged(position)
        }
        // A team B without an id sends an empty team id.
        Analytics.instance().track(TEAM_VOTED.value, hashMapOf(TEAM_ID.value to
                (liveScore.teamB?.id ?: "")))
    }

}
