/*
 * Holds the strings passed to analytics through value. In the shown use, TEAM_VOTED is an event
 * name and TEAM_ID is a property key.
 */
package im.arena.liveblog

import androidx.annotation.Keep

@Keep
enum class LiveBlogAnalyticsKey(val value: String) {
    POLL_VOTED("Poll Voted"),
    TEAM_VOTED("Team Voted"),
    POST_REACTED("Post Reacted"),
    LOAD_MORE("Additional Posts Loaded"),
    POLL_VIEWED("Poll Viewed"),
    TEAM_ID("teamId"),
    OPTION("option"),
    POLL_ID("pollId"),
    POST_ID("postId"),
    REACTION("reaction"),
    PAGINATION("pagination"),
    CURRENT_DISPLAYING("currentDisplaying"),
    CLAPS("claps"),
    THUMBS_UP("thumbs_up"),
    THUMBS_DOWN("thumbs_down")
}
