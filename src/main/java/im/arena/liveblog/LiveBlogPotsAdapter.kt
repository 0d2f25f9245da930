/*
 * Shows blog posts as one of three card kinds, chosen for each item by PostsType.normalize: poll,
 * prediction, or basic for every other type. getItemViewType picks the type, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder casts to it after repeating the same test, so
 * the three branches must stay in step. cached, votes and lifecycleOwner are shared by all rows.
 * cached and lifecycleOwner are handed to holders when they are created, so later values reach
 * only new holders, while votes is read at each bind.
 */
package im.arena.liveblog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Posts
import im.arena.realtimedata.model.PostsType
import im.arena.realtimedata.model.Votes

class LiveBlogPotsAdapter(private val liveBlogCallback: LiveBlogCallback?) :
    ListAdapter<Posts, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<Posts>() {
            /**
             * Posts are matched by key, and equals then decides whether a matched row is redrawn.
             */
            override fun areItemsTheSame(oldItem: Posts, newItem: Posts): Boolean {
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(oldItem: Posts, newItem: Posts): Boolean {
                return oldItem == newItem
            }
        }
    ) {

    var cached: Cached? = null
    var votes: Votes? = null
    // Only basic cards receive this, at creation.
    var lifecycleOwner: LifecycleOwner? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than poll or prediction, unknown ones included, falls through to the
        // basic card.
        return if (viewType == PostsType.POLL_CARD.type) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.live_blog_view_holder_poll_card, parent, false)
            LiveBlogViewHolderPollCard(view, cached, liveBlogCallback)
        } else if (viewType == PostsType.PREDICTION_CARD.type) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.live_blog_view_holder_prediction_card, parent, false)
            LiveBlogViewHolderPrediction(view, liveBlogCallback)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.live_blog_view_holder_basic_card, parent, false)
            LiveBlogViewHolderBasicCard(view, cached, lifecycleOwner, liveBlogCallback)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item rather than read from the holder, so each cast
        // depends on getItemViewType and onCreateViewHolder agreeing. For example, a prediction
        // item gets a prediction holder, which is bound with cached and votes, while poll and
        // basic cards get only the post.
        val itemViewType = getItemViewType(position)
        if (itemViewType == PostsType.POLL_CARD.type) {
            (holder as LiveBlogViewHolderPollCard).bind(getItem(position))
        } else if (itemViewType == PostsType.PREDICTION_CARD.type) {
            (holder as LiveBlogViewHolderPrediction).bind(getItem(position), cached, votes)
        } else {
            (holder as LiveBlogViewHolderBasicCard).bind(getItem(position))
        }
    }

    // The type code comes from each post, unlike the live score adapter, where one value covers
    // every row.
    override fun getItemViewType(position: Int): Int {
        return PostsType.normalize(getItem(position)).type
    }
}
