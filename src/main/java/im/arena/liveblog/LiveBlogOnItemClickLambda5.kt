package im.arena.liveblog

import android.view.View

import im.arena.analytics.Analytics
import im.arena.liveblog.LiveBlogAnalyticsKey.CLAPS
import im.arena.liveblog.LiveBlogAnalyticsKey.POST_ID
import im.arena.liveblog.LiveBlogAnalyticsKey.POST_REACTED
import im.arena.liveblog.LiveBlogAnalyticsKey.REACTION
import im.arena.realtimedata.model.Posts

import io.reactivex.functions.Action

class LiveBlogOnItemClickLambda5(private val posts: Posts, private val id: String, private val liveBlog: LiveBlog, private val view: View, private val position: Int) : Action {

    override fun run() {
        // Claps set no voted flag, unlike thumbs. Without a reactions object nothing is stored,
        // and a null count is taken as 0 and becomes 1.
        posts.reactions?.clap = (posts.reactions?.clap ?: 0) + 1
        liveBlog.liveBlogPostsAdapter.notifyItemChanged(position)
        // Analytics runs after the local update, so tracking never delays the redraw.
        Analytics.instance().track(POST_REACTED.value,
        hashMapOf(POST_ID.value to id, REACTION.value to CLAPS.value))
    }

}
