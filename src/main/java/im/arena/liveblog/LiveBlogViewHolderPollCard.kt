/*
 * Renders a poll post as a PollCard row and records a view event in analytics. bind() sums the
 * option votes and turns each option into a percentage of that sum. It passes those options, the
 * post's timing and the cached event settings through the card's builder chain, which ends in
 * build(). Taps on an option come back through onItemClick with the option's index.
 */
package im.arena.liveblog

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import im.arena.analytics.Analytics
import im.arena.pollcard.PollCard
import im.arena.pollcard.PollCardAdapter
import im.arena.pollcard.PollCardOptions
import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Option
import im.arena.realtimedata.model.Posts

internal class LiveBlogViewHolderPollCard(
    view: View,
    private val cached: Cached?,
    private val liveBlogCallback: LiveBlogCallback?
) : RecyclerView.ViewHolder(view), PollCardAdapter.OnItemClickListener {

    private val pollCard = view.findViewById<PollCard>(R.id.live_blog_view_holder_poll_card).apply {
        click(this@LiveBlogViewHolderPollCard)
    }

    @SuppressLint("CheckResult")
    fun bind(posts: Posts) {
        val totalVotes = calculateTotalVotes(posts.poll?.options)
        val indexVote = posts.indexVote
        // time and matchTime go through their string form and toIntOrNull, so a value that is not
        // a plain integer becomes null.
        pollCard
            .colorCard(posts.backgroundColor)
            .time(posts.action?.run { time.toString().toIntOrNull() })
            .timeSec(posts.action?.run { timeSec })
            .matchTime(posts.action?.run { matchTime.toString().toIntOrNull() })
            .createdAt(posts.createdAt)
            .period(posts.action?.run { period?.toString() })
            .periodName(cached?.eventInfo?.sport?.periods?.name)
            .periodTimeFormat(cached?.publisher?.config?.periodTimeFormat)
            .title(posts.poll?.question)
            .totalVote(totalVotes)
            .click(this)
            .items(
                transformOptionToPollCardOptions(
                    posts.poll?.options,
                    indexVote,
                    totalVotes.toFloat()
                )
            )
            .build()

        // This runs on every bind, so a row that is rebound after scrolling records another view;
        // a null key is sent as an empty string.
        Analytics
            .instance()
            .track(
                LiveBlogAnalyticsKey.POLL_VIEWED.value,
                hashMapOf(LiveBlogAnalyticsKey.POLL_ID.value to (posts.key ?: ""))
            )
    }

    override fun onItemClick(view: View, position: Int) {
        // Sends both the row's adapter position and the position of the tapped option within the
        // card.
        liveBlogCallback?.onItemClick(view, bindingAdapterPosition, position)
    }

    private fun calculateTotalVotes(poll: HashMap<String, Option>?): Int {
        var totalVotes = 0
        poll?.values?.forEach { option ->
            totalVotes += option.total
        }
        return totalVotes
    }

    private fun transformOptionToPollCardOptions(
        poll: HashMap<String, Option>?,
        indexVote: Int?,
        totalVotes: Float
    ): List<PollCardOptions> {
        // Options keep the HashMap's iteration order. With totals 3 and 1 the sum is 4, giving 75f
        // and 25f. An option with no votes gets 0f without dividing, which avoids 0/0 (NaN) when
        // nobody has voted.
        return poll?.map { option ->
            PollCardOptions(
                option.value.title,
                indexVote,
                if (option.value.total > 0) {
                    option.value.total * 100 / totalVotes
                } else {
                    0f
                }
            )
        } ?: emptyList()
    }

}
