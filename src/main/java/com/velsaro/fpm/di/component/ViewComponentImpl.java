/*
 * Implements ViewComponent as a Dagger-style component. A Builder optionally takes a
 * HomeScreenModule, build() creates a default one when none was set, and the builder passes it to
 * the private constructor. Sixteen providers each wrap a plain constructor call in Dagger's
 * non-null check, so every call returns a new fragment. The two ClubTeamTableFragment providers
 * delegate to ProvideClubTeamTableFragmentFactory's static method. No provider reads the stored
 * module, so the module has no effect on what is returned.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.module.HomeScreenModule;
import com.velsaro.fpm.di.ProvideClubTeamTableFragmentFactory;
import com.velsaro.fpm.view.fragment.club.ClubFixtureFragment;
import com.velsaro.fpm.view.fragment.club.ClubPlayerFragment;
import com.velsaro.fpm.view.fragment.club.ClubSummaryFragment;
import com.velsaro.fpm.view.fragment.club.ClubTeamTableFragment;
import com.velsaro.fpm.view.fragment.team.HistoryFragment;
import com.velsaro.fpm.view.manager.ManagerHistoryFragment;
import com.velsaro.fpm.view.fragment.manager.ManagerLeaguesFragment;
import com.velsaro.fpm.view.fragment.player.PlayerFixtureFragment;
import com.velsaro.fpm.view.fragment.player.PlayerHistoryFragment;
import com.velsaro.fpm.view.fragment.player.PlayerSummaryFragment;
import com.velsaro.fpm.view.fragment.team.FixturesFragment;
import com.velsaro.fpm.view.fragment.team.PointsFragment;
import com.velsaro.fpm.view.fragment.team.TeamFragment;
import com.velsaro.fpm.view.fragment.manager.ManagerPointsFragment;
import com.velsaro.fpm.view.fragment.team.TransferFragment;
import com.velsaro.fpm.view.watchlist.WatchlistManagerFragment;
import com.velsaro.fpm.view.watchlist.WatchlistPlayerFragment;

import dagger.internal.Preconditions;

public final class ViewComponentImpl implements ViewComponent {

    /**
     * Set once in the constructor from the builder; it is non-null when the component is made
     * through Builder.build(), because build substitutes a default module.
     */
    private HomeScreenModule homeScreenModule;

    private ViewComponentImpl(Builder builder) {
        this.homeScreenModule = builder.homeScreenModule;
    }

    @Override
    public final FixturesFragment provideEntryCell() {
        // Each call returns a new FixturesFragment, so a caller that needs the same instance twice
        // must keep its own reference; a constructor result is never null, so the check always
        // passes.
        return Preconditions.checkNotNull(new FixturesFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ManagerPointsFragment provideEntryList() {
        return Preconditions.checkNotNull(new ManagerPointsFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ClubTeamTableFragment provideMenuIcon() {
        // Delegates to the static factory method, so instance reuse and null handling for this
        // provider follow that factory rather than this class.
        return ProvideClubTeamTableFragmentFactory.provideClubTeamTableFragment();
    }

    @Override
    public final ClubTeamTableFragment provideMenuHeader() {
        // Makes the same factory call as provideMenuIcon, so the two methods return fragments made
        // the same way and can be used interchangeably.
        return ProvideClubTeamTableFragmentFactory.provideClubTeamTableFragment();
    }

    @Override
    public final ClubSummaryFragment provideMenuSeparator() {
        // Same pattern as provideEntryCell: a new ClubSummaryFragment on every call, with no
        // module involved.
        return Preconditions.checkNotNull(new ClubSummaryFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final PointsFragment provideChartLegend() {
        return Preconditions.checkNotNull(new PointsFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Builder builder() {
        // The byte argument only selects the package-visible Builder constructor, which reaches
        // the private one; its value is ignored.
        return new Builder((byte) 0);
    }

    /**
     * Package-visible bridge to the private constructor; the byte is a dummy selector and is never
     * read.
     */
    ViewComponentImpl(Builder builder, byte b) {
        this(builder);
    }

    public static final class Builder {
        HomeScreenModule homeScreenModule;

        public final Builder setModule(HomeScreenModule module) {
            // A null module throws a NullPointerException immediately instead of leaving the
            // builder unset.
            this.homeScreenModule = Preconditions.checkNotNull(module);
            return this;
        }

        public final ViewComponent build() {
            // Fills in a default HomeScreenModule so an unconfigured builder still yields a
            // component; calling build() twice on one builder gives both components the same
            // module instance.
            if (this.homeScreenModule == null) {
                this.homeScreenModule = new HomeScreenModule();
            }
            return new ViewComponentImpl(this, (byte) 0);
        }

        private Builder() {
        }

        Builder(byte b) {
            this();
        }
    }

    @Override
    public final TeamFragment provideEntryHeader() {
        // This provider and every one below it follow the pattern above: one new fragment per
        // call, no caching and no access to homeScreenModule.
        return Preconditions.checkNotNull(new TeamFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final TransferFragment provideEntryRow() {
        return Preconditions.checkNotNull(new TransferFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final PlayerHistoryFragment provideDialogFrame() {
        return Preconditions.checkNotNull(new PlayerHistoryFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final PlayerFixtureFragment provideDialogButton() {
        return Preconditions.checkNotNull(new PlayerFixtureFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final PlayerSummaryFragment provideDialogText() {
        return Preconditions.checkNotNull(new PlayerSummaryFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ManagerHistoryFragment provideChartView() {
        return Preconditions.checkNotNull(new ManagerHistoryFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ManagerLeaguesFragment provideChartAxis() {
        return Preconditions.checkNotNull(new ManagerLeaguesFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final HistoryFragment provideEntryBadge() {
        return Preconditions.checkNotNull(new HistoryFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final WatchlistPlayerFragment provideTitleBar() {
        return Preconditions.checkNotNull(new WatchlistPlayerFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final WatchlistManagerFragment provideTitleLabel() {
        return Preconditions.checkNotNull(new WatchlistManagerFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ClubFixtureFragment provideToolbarItem() {
        return Preconditions.checkNotNull(new ClubFixtureFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ClubPlayerFragment provideToolbarGroup() {
        // The last of the eighteen providers; like the rest, it returns a fresh instance whose
        // construction does not depend on this component's state.
        return Preconditions.checkNotNull(new ClubPlayerFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
