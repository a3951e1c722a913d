/*
 * Supplies a new AlertDialogFragment on every get(), so each injection site holds its own dialog
 * instance unless the graph scopes it.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.view.dialog.AlertDialogFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAlertDialogFragmentFactory implements Factory {
    private final AppModule module;

    public ProvideAlertDialogFragmentFactory(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * A null from the provider fails here with NullPointerException rather than at the injection
     * site.
     */
    @Override
    public final Object get() {
        return (AlertDialogFragment) Preconditions.checkNotNull(AppModule.provideAlertDialogFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
