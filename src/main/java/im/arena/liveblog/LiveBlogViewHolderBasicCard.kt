/*
 * Fills one BasicCard view in a RecyclerView list from a Posts item plus shared Cached publisher
 * and event data, and handles clicks on that card. The card is looked up once when the holder is
 * created and is given this holder as its click listener. bind pushes every field through a
 * chained setter call that ends in build(). Each click goes to the callback with the adapter
 * position. Clicks on the claps, thumbs-up or thumbs-down views also play a short grow-then-shrink
 * pulse, where the end of the enter animation starts the exit animation.
 */
package im.arena.liveblog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.AnticipateInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import im.arena.basiccard.BasicCard
import im.arena.basiccard.BasicCardState
import im.arena.realtimedata.model.Cached
import im.arena.realtimedata.model.Posts

class LiveBlogViewHolderBasicCard(view: View, private val cached: Cached?,
                                  private var lifecycleOwner: LifecycleOwner? = null,
                                  private val liveBlogCallback: LiveBlogCallback?) :
    RecyclerView.ViewHolder(view), View.OnClickListener {
  /**
   * The card is found and wired in the property initializer, so the click listener and lifecycle
   * owner are set once per holder rather than on every bind; the lifecycle owner is passed as
   * given, even when null.
   */
  private val basicCard = view.findViewById<BasicCard>(R.id.live_blog_view_holder_basic_card).apply {
    click(this@LiveBlogViewHolderBasicCard)
    lifecycleOwner(lifecycleOwner)
  }

  /**
   * Every value is read with safe calls, so a missing sub-object passes null to its setter instead
   * of throwing. time and matchTime go through toString().toIntOrNull(): "45" becomes 45, while
   * text such as "45+2" becomes null. playerType looks up the player's type in the cached sport
   * positions and takes that entry's name, whereas playerTypeIn and playerTypeOut pass the raw
   * type.
   */
  fun bind(posts: Posts) {
    basicCard.iconUrl(posts.action?.type?.icon).title(posts.message?.title)
        .summaryTitle(cached?.publisher?.config?.summaryWord)
        .title(posts.message?.title).messageText(posts.message?.text)
        .mediaTitle(posts.message?.media?.title)
        .mediaDescription(posts.message?.media?.description)
        .mediaUrl(posts.message?.media?.url)
        .mediaAuthorName(posts.message?.media?.authorName)
        .mediaThumbnailUrl(posts.message?.media?.thumbnailUrl)
        .mediaType(posts.message?.media?.type).mediaAuthorUrl(posts.message?.media?.authorUrl)
        .videoUrl(posts.message?.media?.videoUrl)
        .state(BasicCardState.normalize(posts.priority))
        .providerName(posts.message?.media?.providerName)
        .providerUrl(posts.message?.media?.providerUrl).clubName(posts.action?.golfClub?.name)
        .clubPhoto(posts.action?.golfClub?.image).playerPhoto(posts.action?.player?.image)
        .playerName(posts.action?.player?.name).playerType(
            cached?.eventInfo?.sport?.positions?.get(posts.action?.player?.type)?.name
        ).playerTeam(posts.action?.team?.image).playerNameIn(posts.action?.playerIn?.name)
        .playerPhotoIn(posts.action?.playerIn?.image).playerTypeIn(
            posts.action?.playerIn?.type
        ).playerNameOut(posts.action?.playerOut?.name)
        .playerPhotoOut(posts.action?.playerOut?.image).playerTypeOut(
            posts.action?.playerOut?.type
        ).senderPhoto(posts.sender?.photoURL).senderName(posts.sender?.displayName)
        .time(posts.action?.time?.toString()?.toIntOrNull())
        .timeSec(posts.action?.timeSec)
        .matchTime(
            posts.action?.matchTime?.toString()?.toIntOrNull()
        ).createdAt(posts.createdAt)
        .period(posts.action?.period?.toString())
        .periodName(cached?.eventInfo?.sport?.periods?.name)
        .periodTimeFormat(cached?.publisher?.config?.periodTimeFormat)
        .reactionType(cached?.eventInfo?.reactionType)
        .thumbsUp(posts.reactions?.thumbs_up)
        .thumbsDown(posts.reactions?.thumbs_down)
        .thumbsUpVoted(posts.thumbsUpVoted)
        .thumbsDownVoted(posts.thumbsDownVoted)
        .claps(posts.reactions?.clap)
        .colorCard(posts.backgroundColor).build()
  }

  override fun onClick(view: View?) {
    // The callback runs for every click, before the animation check, with bindingAdapterPosition,
    // which is RecyclerView.NO_POSITION when the holder is no longer bound.
    liveBlogCallback?.onItemClick(view, bindingAdapterPosition)
    if (view != null) {
      if (view.id == R.id.basic_card_text_view_claps || view.id == R.id.basic_card_text_view_thumbs_down || view.id == R.id.basic_card_text_view_thumbs_up) {
        enterAnimation(view)
      }
    }

  }

  /**
   * Scales X and Y together from 1 to 1.2 over 70 ms. AnticipateInterpolator first pulls the value
   * slightly backward, so the view shrinks a little before it grows. Only onAnimationEnd chains to
   * exitAnimation.
   */
  private fun enterAnimation(view: View) {
    val objectAnimatorBorder = ObjectAnimator.ofPropertyValuesHolder(
        view, PropertyValuesHolder.ofFloat(
        View.SCALE_X, 1f, 1.2f
    ), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f)
    ).apply {
      interpolator = AnticipateInterpolator()
      duration = 70L
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
          exitAnimation(view)
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {

        }

      })
    }

    objectAnimatorBorder.start()
  }

  /**
   * Mirrors the enter step, going from 1.2 back to 1 over another 70 ms, so a full pulse lasts
   * about 140 ms. Its listener takes no action.
   */
  private fun exitAnimation(view: View) {
    val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
        view, PropertyValuesHolder.ofFloat(
        View.SCALE_X, 1.2f, 1f
    ), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1f)
    ).apply {
      duration = 70L
      interpolator = AnticipateInterpolator()
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {

        }

      })
    }
    objectAnimator.start()
  }
}
