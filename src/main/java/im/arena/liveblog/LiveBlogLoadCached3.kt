/*
 * Combines a cached payload with a reactions-and-votes pair into one triple, as an RxJava
 * two-input combining step.
 */
package im.arena.liveblog

import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Reactions
import im.arena.realtimedata.model.Votes

import io.reactivex.functions.BiFunction

class LiveBlogLoadCached3 : BiFunction<Cached, Pair<List<Reactions>, Votes?>, Triple<Cached,List<Reactions>,Votes?>> {

    /**
     * The pair's votes value goes into the triple as it is, null included.
     */
    override fun apply(cached: Cached, reactionsAndVotes: Pair<List<Reactions>, Votes?>): Triple<Cached, List<Reactions>, Votes?> =
            Triple(cached, reactionsAndVotes.first, reactionsAndVotes.second)

}
