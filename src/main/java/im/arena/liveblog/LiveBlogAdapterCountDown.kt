/*
 * Shows at most one countdown row. The isEnable setter moves the item count between 0 and 1 and
 * sends the matching insert or remove notice, while countDown and backgroundColor are only read
 * when that row binds.
 */
package im.arena.liveblog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class LiveBlogAdapterCountDown : RecyclerView.Adapter<LiveBlogViewHolderCountDown>() {

    var isEnable: Boolean = false
        set(value) {
            // Setting the same value returns with no notice. A change from false to true inserts
            // position 0, and a change from true to false removes it, which matches what
            // getItemCount reports afterwards.
            if (field != value) {
                when {
                    field && !value -> {
                        notifyItemRemoved(0)
                    }

                    value && !field -> {
                        notifyItemInserted(0)
                    }

                    field && value -> {
                        notifyItemChanged(0)
                    }
                }
                field = value
            }
        }

    /**
     * Changing countDown or backgroundColor sends no notice, so the new values show only when
     * position 0 is bound again.
     */
    var countDown: Long = 0

    var backgroundColor: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveBlogViewHolderCountDown {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.live_blog_view_holder_count_down, parent, false)
        return LiveBlogViewHolderCountDown(view)
    }

    override fun onBindViewHolder(holder: LiveBlogViewHolderCountDown, position: Int) {
        holder.bind(countDown, backgroundColor)
    }

    override fun getItemCount(): Int {
        return if (isEnable) 1 else 0
    }
}
