/*
 * Applies a thumbs-up to a post when the action runs: it sets the voted flag, raises the local
 * count, redraws the row and tracks a post-reacted event.
 */
package im.arena.liveblog

import android.view.View

import im.arena.analytics.Analytics
import im.arena.liveblog.LiveBlogAnalyticsKey.POST_ID
import im.arena.liveblog.LiveBlogAnalyticsKey.POST_REACTED
import im.arena.liveblog.LiveBlogAnalyticsKey.REACTION
import im.arena.liveblog.LiveBlogAnalyticsKey.THUMBS_UP
import im.arena.realtimedata.model.Posts

import io.reactivex.functions.Action

class LiveBlogOnItemClickLambda3(private val posts: Posts, private val id: String, private val liveBlog: LiveBlog, private val view: View, private val position: Int) : Action {

    override fun run() {
        // The flag is set even when reactions is null and no count can be stored.
        posts.thumbsUpVoted = true
        // Without a reactions object nothing is stored. A null count is taken as 0 and becomes 1.
        posts.reactions?.thumbs_up = (posts.reactions?.thumbs_up ?: 0) + 1
        // The redraw comes after both changes, so the rebound row shows the flag and the new
        // count.
        liveBlog.liveBlogPostsAdapter.notifyItemChanged(position)
        // The event carries the post id and the thumbs-up reaction value.
        Analytics.instance().track(POST_REACTED.value,
        hashMapOf(POST_ID.value to id, REACTION.value to THUMBS_UP.value))
    }

}
