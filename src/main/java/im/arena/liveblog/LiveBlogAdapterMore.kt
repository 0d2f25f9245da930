/*
 * Always shows exactly one row, whose view holder gets the callback when it is created.
 */
package im.arena.liveblog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class LiveBlogAdapterMore(private val liveBlogCallback: LiveBlogCallback?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.live_blog_view_holder_more, parent, false)
        return LiveBlogViewHolderMore(view, liveBlogCallback)
    }

    /**
     * Nothing is bound here, so the row shows only its inflated layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun getItemCount(): Int {
        return 1
    }
}
