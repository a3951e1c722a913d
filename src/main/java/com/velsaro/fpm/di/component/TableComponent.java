/*
 * Provides a PlayerList and the two player-transfer bottom sheets, and lets the component act as
 * its own factory for the transfer dialog.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.presenter.PlayerList;
import com.velsaro.fpm.view.bottomsheet.PlayerTransferBottomSheetDialog;
import com.velsaro.fpm.view.bottomsheet.PlayerTransferListBottomSheet;

public interface TableComponent {
    PlayerList providePlayerList();

    PlayerTransferBottomSheetDialog providePlayerTransferBottomSheetDialog();

    PlayerTransferListBottomSheet providePlayerTransferListBottomSheet();

    /**
     * Returns this component itself, so a caller can hold it as the factory whose create() yields
     * a PlayerTransferBottomSheetDialog.
     */
    default TableComponent playerTransferDialogFactory() { return this; }
    default PlayerTransferBottomSheetDialog create() { return providePlayerTransferBottomSheetDialog(); }
}
