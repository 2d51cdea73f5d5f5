/*
 * Keeps the activity's action bar in step with the current state. It sets the title from a
 * DestinationTitleInt state. It also morphs the up indicator between the drawer icon and the back
 * arrow, depending on whether the state is Backable.
 */
package com.gallelor.luci.state.interfaces

import android.animation.ObjectAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import com.gallelor.wayroo.R

class StateChangedListener(private val activity: AppCompatActivity) {
    private var drawerArrow: DrawerArrowDrawable? = null
    private var animator: ObjectAnimator? = null

    fun onStateChanged(state: State) {
        if (state is DestinationTitleInt) {
            val title = activity.getString(
                state.titleRes,
                *state.params.toTypedArray()
            )
            activity.supportActionBar?.setTitle(title)
        }
        val isRoot = state !is Backable
        // The first call only creates the drawable, so the indicator jumps to its position without
        // animating.
        val animate = if (drawerArrow == null) {
            drawerArrow = DrawerArrowDrawable(activity.delegate.drawerToggleDelegate?.actionBarThemedContext ?: activity)
            false
        } else {
            true
        }

        val annotationRes = if (isRoot) R.string.nav_app_bar_open_drawer_description else R.string.nav_app_bar_navigate_up_description
        if (drawerArrow == null) {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.delegate.drawerToggleDelegate?.setActionBarUpIndicator(drawerArrow, annotationRes)
        }

        // Progress 0 draws the drawer icon for root states, and 1 draws the back arrow.
        val endValue = if (isRoot) 0f else 1f
        if (animate) {
            // Starting from the current progress lets an interrupted morph continue from where it
            // stopped.
            val startValue = drawerArrow!!.progress
            animator?.cancel()
            animator = ObjectAnimator.ofFloat(drawerArrow, "progress", startValue, endValue)
            animator?.start()
        } else {
            drawerArrow?.progress = endValue
        }
    }
}
