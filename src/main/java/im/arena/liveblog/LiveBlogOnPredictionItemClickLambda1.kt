/*
 * Takes the vote totals returned after a vote for a prediction's first competitor, updates the
 * posts adapter's votes, redraws the row and tracks a team-voted event.
 */
package im.arena.liveblog

import android.view.View

import im.arena.analytics.Analytics
import im.arena.liveblog.LiveBlogAnalyticsKey.TEAM_ID
import im.arena.liveblog.LiveBlogAnalyticsKey.TEAM_VOTED
import im.arena.realtimedata.model.Prediction
import im.arena.realtimedata.model.PlayerVote.PLAYER_A
import im.arena.realtimedata.model.TotalVote

import io.reactivex.functions.Consumer

class LiveBlogOnPredictionItemClickLambda1(private val prediction: Prediction, private val liveBlog: LiveBlog, private val view: View, private val position: Int) : Consumer<TotalVote> {

    override fun accept(totalVote: TotalVote) {
        // With no votes in the adapter nothing is updated or redrawn, but the event is still
        // tracked.
        liveBlog.liveBlogPostsAdapter.votes?.apply {
            userVote = PLAYER_A.status
            stats?.total = totalVote.total
            // The player objects are assigned as given, so a null player in totalVote becomes null
            // in stats rather than zeros.
            stats?.player1 = totalVote.player1
            stats?.player2 = totalVote.player2
            liveBlog.liveBlogPostsAdapter.notifyItemChanged(position)
        }
        Analytics.instance().track(TEAM_VOTED.value, hashMapOf(TEAM_ID.value to
                (prediction.competitors?.firstOrNull()?.id ?: "")))
    }

}
