// Stand-in for the real-time data service (im.arena.realtimedata): one in-memory store instead of the
// server. It does the server's work: streams posts and scores, counts votes, stores reactions.
package im.arena.realtimedata

import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.OrderBy
import im.arena.realtimedata.model.PlayerVote
import im.arena.realtimedata.model.Posts
import im.arena.realtimedata.model.Reactions
import im.arena.realtimedata.model.Scores
import im.arena.realtimedata.model.TotalVote
import im.arena.realtimedata.model.VoteCount
import im.arena.realtimedata.model.Votes
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

enum class Environment { PRODUCTION, DEVELOPMENT }

class RealTimeData private constructor() {

    /** Events by id. */
    val cached = HashMap<String, Cached>()

    private val posts = HashMap<String, BehaviorSubject<List<Posts>>>()
    private val scores = HashMap<String, BehaviorSubject<List<Scores>>>()
    private val votes = HashMap<String, HashMap<String, PlayerVote>>()
    private val pollVotes = HashSet<Pair<String, String>>()
    private val reactionsRepository = ReactionsRepository()

    /** An event's posts: what is pushed here reaches every open stream. */
    fun posts(eventId: String) = posts.getOrPut(eventId) { BehaviorSubject.createDefault(emptyList()) }

    /** An event's live scores: what is pushed here reaches every open stream. */
    fun scores(eventId: String) = scores.getOrPut(eventId) { BehaviorSubject.createDefault(emptyList()) }

    fun getReactionsRepository() = reactionsRepository

    fun fetchCached(eventId: String): Observable<Cached> =
        Observable.fromCallable { cached[eventId] ?: throw NoSuchElementException("No event $eventId") }

    /** The first [limit] posts, newest or oldest first, again on every change. */
    fun streamPosts(eventId: String, orderBy: OrderBy, limit: Int): Flowable<List<Posts>> = posts(eventId)
        .map { list -> list.sortedBy { it.createdAt }.let { if (orderBy == OrderBy.NEWEST) it.reversed() else it }.take(limit) }
        .toFlowable(BackpressureStrategy.LATEST)

    fun streamScores(eventId: String): Observable<List<Scores>> = scores(eventId)

    fun fetchVotes(eventId: String, userId: String): Observable<Votes> =
        Observable.fromCallable { Votes(votes[eventId]?.get(userId)?.status, totalVote(eventId)) }

    /** One vote a user on an event's two sides; the totals come from all stored votes. */
    fun vote(eventId: String, userId: String, playerVote: PlayerVote): Single<TotalVote> = Single.fromCallable {
        val users = votes.getOrPut(eventId) { HashMap() }
        check(userId !in users) { "Already voted" }
        users[userId] = playerVote
        totalVote(eventId)
    }

    /** One vote a user on a poll; raises the option's total. */
    fun votePoll(eventId: String, postId: String, optionId: String, userId: String): Completable = Completable.fromAction {
        val option = posts(eventId).value.orEmpty().firstOrNull { it.key == postId }?.poll?.options?.get(optionId)
            ?: throw NoSuchElementException("No option $optionId in $postId")
        check(pollVotes.add(postId to userId)) { "Already voted" }
        option.total++
    }

    private fun totalVote(eventId: String): TotalVote {
        val all = votes[eventId]?.values.orEmpty()
        fun count(playerVote: PlayerVote) =
            all.count { it == playerVote }.let { VoteCount(it, if (all.isEmpty()) 0f else it * 100f / all.size) }
        return TotalVote(all.size, count(PlayerVote.PLAYER_A), count(PlayerVote.PLAYER_B))
    }

    class ReactionsRepository {
        private val reactions = ArrayList<Reactions>()

        /** One reaction of each kind a user on a post. */
        fun save(reaction: Reactions): Completable = Completable.fromAction {
            check(reaction !in reactions) { "Already reacted" }
            reactions += reaction
        }

        fun findAll(eventId: String, userId: String): Observable<List<Reactions>> =
            Observable.fromCallable { reactions.filter { it.eventId == eventId && it.userId == userId } }
    }

    companion object {
        private val instance = RealTimeData()

        fun instance() = instance
    }
}
