/*
 * Pairs a reaction list with votes for an RxJava two-input step, typing votes as nullable to match
 * LiveBlogLoadCached3's input.
 */
package im.arena.liveblog

import im.arena.realtimedata.model.Reactions
import im.arena.realtimedata.model.Votes

import io.reactivex.functions.BiFunction

class LiveBlogLoadReactionsAndVotes1 : BiFunction<List<Reactions>, Votes, Pair<List<Reactions>, Votes?>> {

    override fun apply(reactionList: List<Reactions>, votes: Votes): Pair<List<Reactions>, Votes?> =
            Pair(reactionList, votes)

}
