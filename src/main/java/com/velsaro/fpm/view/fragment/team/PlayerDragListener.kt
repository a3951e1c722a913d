/*
 * Starts dragging a player card on the line-up screen when the card is long-pressed. The card, its
 * first child layout, the drag shadow and the clip data are all stored on the fragment. The card's
 * Pick becomes the first selected pick in LineupState, and any second pick is cleared.
 */
package com.velsaro.fpm.view.fragment.team

import android.content.ClipData
import android.content.ClipDescription
import android.os.Build
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velsaro.fpm.lineup.LineupState
import com.velsaro.fpm.pick.Pick

class PlayerDragListener(private val fragment: TeamFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        fragment.pendingCard = v as CardView
        fragment.slotLayout = fragment.pendingCard!!.getChildAt(0) as ConstraintLayout
        LineupState.setFirstSelectedPick(fragment.pendingCard!!.tag as Pick)
        LineupState.setSecondSelectedPick(null)
        fragment.dragShadowBuilder = View.DragShadowBuilder(fragment.pendingCard)
        // The clip holds the tag's toString text as plain text. The card view itself is passed as
        // the drag's local state.
        fragment.dragItem = ClipData.Item(fragment.pendingCard!!.tag.toString())
        fragment.tags = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
        fragment.clipData = ClipData(fragment.pendingCard!!.tag.toString(), fragment.tags, fragment.dragItem)
        // startDragAndDrop exists from API 24, so versions above M use it and older versions use
        // the deprecated startDrag. The result reports whether the drag started, and that also
        // serves as the long-click handled flag.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            v.startDragAndDrop(fragment.clipData, fragment.dragShadowBuilder, v, 0)
        } else {
            //noinspection deprecation
            v.startDrag(fragment.clipData, fragment.dragShadowBuilder, v, 0)
        }
    }
}
