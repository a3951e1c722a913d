/*
 * Hands out a new AccountInformationBottomSheetDialog on each get() by calling the static
 * AppModule provider.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.view.bottomsheet.AccountInformationBottomSheetDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAccountInformationBottomSheetDialogFactory implements Factory {
    private final AppModule module;

    public ProvideAccountInformationBottomSheetDialogFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException with the given message if the
     * provider returns null, so callers never receive null.
     */
    @Override
    public final Object get() {
        return (AccountInformationBottomSheetDialog) Preconditions.checkNotNull(AppModule.provideAccountInformationBottomSheetDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
