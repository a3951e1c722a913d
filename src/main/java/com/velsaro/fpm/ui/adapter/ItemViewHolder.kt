/*
 * Holds one row in a list of stored accounts: bind writes an account's email into the row, and the
 * nested click listener reports a clicked row through an ErrorListener.
 */
package com.velsaro.fpm.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.R
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState

/**
 * A null view fails here with a NullPointerException.
 */
class ItemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    private val presenter = AppState.appComponent.uiHelper
    private val model = AppState.appComponent.mediaHelper

    /** Shows the stored account's email on its row. */
    fun bind(user: FpmUser) {
        itemView.findViewById<TextView>(R.id.tv_item_name).text = user.email
    }

    class ItemClickListener(
        private val holder: ItemViewHolder,
        private val listener: ErrorListener
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Sends AppConstants.defaultId followed by the row's tag, so the tag must already hold
            // an Int or the cast throws.
            listener.onError(
                listOf(
                    AppConstants.defaultId,
                    holder.itemView.tag as Int
                )
            )
        }
    }
}
