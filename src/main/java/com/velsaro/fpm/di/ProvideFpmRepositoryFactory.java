/*
 * Produces an FpmRepository around the FpmServices taken from its provider, through
 * AppModule.provideFpmRepository.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.network.FpmServices;
import com.velsaro.fpm.presenter.FpmRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideFpmRepositoryFactory implements Factory {
    private final AppModule module;
    /**
     * The module builds FpmServices from both network2 Retrofit providers, so fetching it here can
     * pull in that whole chain.
     */
    private final Provider<FpmServices> fpmNetworkProvider;

    public ProvideFpmRepositoryFactory(AppModule appModule, Provider<FpmServices> provider) {
        this.module = appModule;
        this.fpmNetworkProvider = provider;
    }

    /**
     * The Dagger check throws if the module ever returns null.
     */
    @Override
    public final Object get() {
        return (FpmRepository) Preconditions.checkNotNull(AppModule.provideFpmRepository(this.fpmNetworkProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
