/*
 * Shows a prediction post as a header card above a score card, and reports score-card clicks to
 * the callback. bind pushes post, cache and vote data into each card's setters, then calls build
 * on it.
 */
package im.arena.liveblog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.arena.livescorecard.SimpleLiveScoreCard
import im.arena.header.Header
import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.PlayerVote
import im.arena.realtimedata.model.Posts
import im.arena.realtimedata.model.Votes

class LiveBlogViewHolderPrediction(view: View, private val liveBlogCallback: LiveBlogCallback?) : RecyclerView.ViewHolder(view),
    View.OnClickListener {


    private val headerCard = view.findViewById<Header>(R.id.live_blog_view_holder_prediction_header_card)

    private val simpleLiveScore = view.findViewById<SimpleLiveScoreCard>(R.id.live_blog_view_holder_prediction_simple_live_score).apply { click(this@LiveBlogViewHolderPrediction) }

    fun bind(posts: Posts, cached: Cached?, votes: Votes?) {

        with(headerCard) {
            iconUrl(posts.action?.type?.icon)
            periodName(cached?.eventInfo?.sport?.periods?.name)
            period(posts.action?.period?.toString())
            // A null time prints as "null", which toIntOrNull turns into null, so a missing or
            // non-numeric time reaches the header as null.
            time(posts.action?.time.toString().toIntOrNull())
            timeSec(posts.action?.timeSec)
            matchTime(posts.action?.matchTime.toString().toIntOrNull())
            createdAt(posts.createdAt)
            periodTimeFormat(cached?.publisher?.config?.periodTimeFormat)
            build()
        }

        // With one competitor, both sides get the same entry; with none, both are null.
        val teamA = posts.prediction?.competitors?.firstOrNull()

        val teamB = posts.prediction?.competitors?.lastOrNull()

        val playerVote = PlayerVote.safeValueOf(votes?.userVote)

        simpleLiveScore.apply {
            teamAId(teamA?.id)
            teamAPhoto(teamA?.image)
            teamAAbbreviation(teamA?.abbreviation)
            // player1 stats feed team A and player2 stats feed team B.
            teamAPercentage(votes?.stats?.player1?.percentage)
            teamACount(votes?.stats?.player1?.count)
            teamBId(teamB?.id)
            teamBPhoto(teamB?.image)
            teamBAbbreviation(teamB?.abbreviation)
            teamBPercentage(votes?.stats?.player2?.percentage)
            teamBCount(votes?.stats?.player2?.count)
            enableVote(cached?.eventInfo?.voting)
            // Any vote other than PLAYER_A or PLAYER_B leaves both flags false.
            teamAVoted(playerVote == PlayerVote.PLAYER_A)
            teamBVoted(playerVote == PlayerVote.PLAYER_B)
            totalVote(votes?.stats?.total)
            build()
        }
    }

    override fun onClick(v: View?) {
        // If the holder has no adapter position, RecyclerView.NO_POSITION (-1) is passed on as is.
        liveBlogCallback?.onPredictionItemClick(v, bindingAdapterPosition)
    }

}
