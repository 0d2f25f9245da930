/*
 * Runs as a completion action after a poll vote: it sets the post's indexVote to Int.MAX_VALUE,
 * redraws the row, then tracks a poll-voted event.
 */
package im.arena.liveblog

import android.view.View

import im.arena.analytics.Analytics
import im.arena.liveblog.LiveBlogAnalyticsKey.OPTION
import im.arena.liveblog.LiveBlogAnalyticsKey.POLL_ID
import im.arena.liveblog.LiveBlogAnalyticsKey.POLL_VOTED
import im.arena.realtimedata.model.Option
import im.arena.realtimedata.model.Posts

import io.reactivex.functions.Action

class LiveBlogOnItemClickLambda1(private val posts: Posts, private val option: Option?, private val id: String, private val liveBlog: LiveBlog, private val positionChild: Int, private val view: View, private val positionParent: Int) : Action {

    override fun run() {
        // Set before the redraw so the rebound row sees the new index.
        posts.indexVote = Int.MAX_VALUE
        // Only the parent row is refreshed, by positionParent.
        liveBlog.liveBlogPostsAdapter.notifyItemChanged(positionParent)
        // A null option sends an empty title alongside the poll id.
        Analytics.instance().track(POLL_VOTED.value, hashMapOf(OPTION.value to (option?.title
                ?: ""), POLL_ID.value to id))
    }

}
