/*
 * Pairs a posts list with a reactions list, both unchanged, so a combining step can pass them on
 * together as one value.
 */
package im.arena.liveblog

import im.arena.realtimedata.model.Posts
import im.arena.realtimedata.model.Reactions

import io.reactivex.functions.BiFunction

internal object LiveBlogPostsZipper :
    BiFunction<List<Posts>, List<Reactions>, Pair<List<Posts>, List<Reactions>>> {
    override fun apply(postsList: List<Posts>, reactionsList: List<Reactions>):
          Pair<List<Posts>, List<Reactions>> {
        return Pair(postsList, reactionsList)
    }
}
