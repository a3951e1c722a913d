package com.velsaro.fpm.view.activity.transfer

/**
 * Holds the position of the statistic chosen to sort the transfer list. TransferPlayerViewHolder
 * reads it to show that statistic on each row; position 0 is total points.
 */
class TransferListActivity {
    companion object {
        @JvmStatic
        var selectedPosition = 0
    }
}
