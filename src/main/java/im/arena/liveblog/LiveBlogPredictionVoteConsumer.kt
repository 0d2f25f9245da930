/*
 * After a prediction vote succeeds, copies the returned totals into the posts adapter's votes and
 * sets the user's choice to PLAYER_B. It then redraws the voted row and logs a team vote with the
 * last competitor's id.
 */
package im.arena.liveblog

import android.view.View

import im.arena.analytics.Analytics
import im.arena.realtimedata.model.PlayerVote
import im.arena.realtimedata.model.Prediction
import im.arena.realtimedata.model.TotalVote

import io.reactivex.functions.Consumer

internal class LiveBlogPredictionVoteConsumer(
    private val prediction: Prediction,
    private val liveBlog: LiveBlog,
    private val view: View,
    private val position: Int
) : Consumer<TotalVote> {
    override fun accept(totalVote: TotalVote) {
        // When votes is null, nothing is updated or redrawn, but the analytics event below is
        // still sent. When stats is null, only userVote changes.
        liveBlog.liveBlogPostsAdapter.votes?.apply {
            userVote = PlayerVote.PLAYER_B.status
            stats?.total = totalVote.total
            stats?.player1 = totalVote.player1
            stats?.player2 = totalVote.player2
            liveBlog.liveBlogPostsAdapter.notifyItemChanged(position)
        }

        // A missing or empty competitor list sends an empty string as the team id.
        Analytics.instance().track(
            LiveBlogAnalyticsKey.TEAM_VOTED.value,
            hashMapOf(
                LiveBlogAnalyticsKey.TEAM_ID.value to (prediction.competitors?.lastOrNull()?.id ?: "")
            )
        )
    }
}
