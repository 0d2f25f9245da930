/*
 * Lists Scores rows, diffed by id and then by full equality. Each row is bound with the item plus
 * the shared cached and votes values, which are set from outside and trigger no rebind on their
 * own. The view type comes from the sport in cached rather than from the item, so all rows report
 * one type.
 */
package im.arena.liveblog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.arena.livescorecard.LiveScoreType

import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Scores
import im.arena.realtimedata.model.Votes

class LiveBlogAdapterLiveScore(private val liveBlogCallback: LiveBlogCallback?) :
    ListAdapter<Scores, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<Scores>() {
            /**
             * A row keeps its identity by id, so a changed score with the same id is redrawn in
             * place instead of being removed and inserted.
             */
            override fun areItemsTheSame(oldItem: Scores, newItem: Scores): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Scores, newItem: Scores): Boolean {
                return oldItem == newItem
            }
        }
    ) {

    // These are read at each bind, so rows already on screen keep old values until they are bound
    // again.
    var cached: Cached? = null
    var votes: Votes? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.live_blog_view_holder_simple_live_score, parent, false)
        return LiveBlogViewHolderSimpleLiveScore(view, liveBlogCallback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LiveBlogViewHolderSimpleLiveScore).bind(getItem(position), cached, votes)
    }

    // Every position returns the same value, the ordinal of LiveScoreType.normalize on the sport
    // id, which is passed as null when cached or its event info is unset. onCreateViewHolder
    // ignores viewType and always builds the simple live score holder.
    override fun getItemViewType(position: Int): Int {
        return LiveScoreType.normalize(cached?.eventInfo?.sport?.id).ordinal
    }
}
