/*
 * Wraps an FpmServices for repository use; BaseRepository's constructor fetches NativeSecurity and
 * Gson before the null check on fpmNetwork runs.
 */
package com.velsaro.fpm.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.network.FpmServices;

public final class FpmRepository extends BaseRepository {
    private final FpmServices fpmNetwork;


    public FpmRepository(FpmServices fpmNetwork) {
        super();
        Intrinsics.checkParameterIsNotNull(fpmNetwork, "fpmNetwork");
        this.fpmNetwork = fpmNetwork;
    }
}
