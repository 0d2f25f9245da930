/*
 * Lists the error kinds the live blog can report, covering loading, streaming and voting.
 */
package im.arena.liveblog

import androidx.annotation.Keep

@Keep
enum class LiveBlogState {
    ERROR_VOTE_PREDICTION,
    ERROR_VOTE_TEAM,
    ERROR_LOAD_CACHE,
    ERROR_STREAMING_POSTS,
    ERROR_POLL_VOTE,
    ERROR_STREAMING_LIVE_SCORE
}
