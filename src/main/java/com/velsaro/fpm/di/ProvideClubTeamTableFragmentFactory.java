/*
 * Builds a new ClubTeamTableFragment directly, without an AppModule, both through get() and
 * through the static helper.
 */
package com.velsaro.fpm.di;

import com.velsaro.fpm.view.fragment.club.ClubTeamTableFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideClubTeamTableFragmentFactory implements Factory {
    /**
     * Has no constructor arguments or fields, so one instance of this factory can serve every
     * request.
     */
    @Override
    public final Object get() {
        return (ClubTeamTableFragment) Preconditions.checkNotNull(new ClubTeamTableFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of get() for callers that want the typed fragment without the Object cast.
     */
    public static ClubTeamTableFragment provideClubTeamTableFragment() {
        return Preconditions.checkNotNull(new ClubTeamTableFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
