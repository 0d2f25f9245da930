// Stand-in for the data model of the real-time data service (im.arena.realtimedata.model): just the
// fields the live blog reads and writes. Data classes, since the lists are diffed with ==.
package im.arena.realtimedata.model

data class Cached(val publisher: Publisher? = null, val eventInfo: EventInfo? = null)

data class Publisher(val _id: String? = null, val config: Config? = null)

data class Config(val periodTimeFormat: String? = null, val summaryWord: String? = null)

data class EventInfo(
    val sport: Sport? = null,
    val voting: Boolean? = null,
    val status: String? = null,
    var pbpSort: String? = null,
    val reactionType: String? = null,
    val dateStart: Long? = null
)

data class Sport(val id: String? = null, val periods: Periods? = null, val positions: Map<String, Position>? = null)

data class Periods(val name: String? = null)

data class Position(val name: String? = null)

data class Posts(
    val key: String? = null,
    val createdAt: Long = 0,
    var indexVote: Int? = null,
    val backgroundColor: String? = null,
    val priority: String? = null,
    val action: Action? = null,
    val message: Message? = null,
    val sender: Sender? = null,
    val poll: Poll? = null,
    val prediction: Prediction? = null,
    val reactions: PostReactions? = null,
    var thumbsUpVoted: Boolean = false,
    var thumbsDownVoted: Boolean = false
)

data class Action(
    val type: ActionType? = null,
    val time: Int? = null,
    val timeSec: Int? = null,
    val matchTime: Int? = null,
    val period: Int? = null,
    val golfClub: Player? = null,
    val player: Player? = null,
    val team: Player? = null,
    val playerIn: Player? = null,
    val playerOut: Player? = null
)

data class ActionType(val icon: String? = null)

data class Player(val name: String? = null, val image: String? = null, val type: String? = null)

data class Message(val title: String? = null, val text: String? = null, val media: Media? = null)

data class Media(
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val authorName: String? = null,
    val thumbnailUrl: String? = null,
    val type: String? = null,
    val authorUrl: String? = null,
    val videoUrl: String? = null,
    val providerName: String? = null,
    val providerUrl: String? = null
)

data class Sender(val photoURL: String? = null, val displayName: String? = null)

data class Poll(val question: String? = null, val options: HashMap<String, Option>? = null)

data class Option(val title: String? = null, var total: Int = 0)

data class Prediction(val competitors: List<Team>? = null)

data class PostReactions(var thumbs_up: Int? = null, var thumbs_down: Int? = null, var clap: Int? = null)

/** One reaction of one user on one post. */
data class Reactions(val eventId: String, val userId: String, val postId: String, val reaction: String)

data class Team(val id: String? = null, val image: String? = null, val abbreviation: String? = null, val score: Int? = null)

data class Scores(val id: String? = null, val teamA: Team? = null, val teamB: Team? = null)

/** The user's vote on the event's two sides, with the totals of all votes. */
data class Votes(var userVote: String? = null, val stats: TotalVote? = null)

data class TotalVote(var total: Int? = null, var player1: VoteCount? = null, var player2: VoteCount? = null)

data class VoteCount(var count: Int = 0, var percentage: Float = 0f)

enum class PlayerVote(val status: String) {
    PLAYER_A("player1"), PLAYER_B("player2"), NONE("");

    companion object {
        fun safeValueOf(status: String?) = values().firstOrNull { it.status == status } ?: NONE
    }
}

enum class PostsType(val type: Int) {
    BASIC_CARD(0), POLL_CARD(1), PREDICTION_CARD(2);

    companion object {
        fun normalize(posts: Posts) = when {
            posts.poll != null -> POLL_CARD
            posts.prediction != null -> PREDICTION_CARD
            else -> BASIC_CARD
        }
    }
}

enum class EventInfoStatus {
    DONE, LIVE, UPCOMING, UNKNOWN;

    companion object {
        fun normalize(status: String?) = values().firstOrNull { it.name.equals(status, true) } ?: UNKNOWN
    }
}

enum class OrderBy {
    NEWEST, OLDEST;

    companion object {
        fun normalize(pbpSort: String?) = if (NEWEST.name.equals(pbpSort, true)) NEWEST else OLDEST
    }
}
