package com.velsaro.fpm.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsaro.fpm.callback.ErrorListener
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.di2.AppState

/**
 * A null view throws here.
 */
class ItemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    private val presenter = AppState.appComponent.adapterBinder
    private val model = AppState.appComponent.mediaHelper

    class ItemClickListener(
        private val holder: ItemViewHolder,
        private val listener: ErrorListener
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Reports the default id with this row's tag, which must be an Int or the cast throws.
            listener.onError(
                listOf(
                    AppConstants.defaultId,
                    holder.itemView.tag as Int
                )
            )
        }
    }
}
