/*
 * Lists Posts as status bar rows, diffed by key and then by full equality. Each row is bound with
 * its post and the shared cached value. There is one view type, so every row uses the live layout
 * and the same holder class.
 */
package im.arena.liveblog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Posts

class LiveBlogAdapterStatusBar(private val liveBlogCallback: LiveBlogCallback?) :
    ListAdapter<Posts, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<Posts>() {
            /**
             * Two posts with the same key count as the same row, so an edited post is redrawn in
             * place rather than removed and inserted.
             */
            override fun areItemsTheSame(oldItem: Posts, newItem: Posts): Boolean {
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(oldItem: Posts, newItem: Posts): Boolean {
                return oldItem == newItem
            }
        }
    ) {

    // Read at each bind; setting it does not rebind rows already shown.
    var cached: Cached? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_blog_view_holder_live, parent, false)
        return LiveBlogViewHolderStatusBar(view, liveBlogCallback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LiveBlogViewHolderStatusBar).bind(getItem(position), cached)
    }
}
