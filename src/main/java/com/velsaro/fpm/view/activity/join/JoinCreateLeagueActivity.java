/*
 * Presents four league actions and a back button, and starts the matching screen for a result:
 * classic league creation, joining a private league (plain, or with an invite string added), or
 * joining a public league. Every launch uses the same league request code, and any RESULT_OK that
 * comes back sets the leagueJoined flag. On back, the activity finishes with RESULT_OK if that
 * flag is set and RESULT_CANCELED otherwise. The inherited extras bundle is cleared before each
 * launch, so keys from one click do not reach the next screen.
 */
package com.velsaro.fpm.view.activity.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.RequestCodes;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.HashMap;

public final class JoinCreateLeagueActivity extends BaseActivity implements View.OnClickListener {
    private HashMap viewCache;
    /**
     * Only onActivityResult sets this to true, and nothing in this class resets it, so a single
     * successful join or create makes the screen's final result RESULT_OK even after later
     * cancelled attempts.
     */
    private boolean leagueJoined;

    // Looks up views by id once and caches them
    @Override
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_create_leagues);
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void onPauseExtra() {
    }

    @Override
    public final void bindListeners() {
        ((Button) findCachedView(R.id.bt_join_private)).setOnClickListener(this);
        ((Button) findCachedView(R.id.bt_join_public)).setOnClickListener(this);
        ((Button) findCachedView(R.id.bt_create_classic)).setOnClickListener(this);
        ((Button) findCachedView(R.id.bt_join_fpm_league)).setOnClickListener(this);
        ((ImageButton) findCachedView(R.id.ib_back_join_create_league)).setOnClickListener(this);
    }

    /**
     * Releases the same five listeners that bindListeners registers; the different order has no
     * effect on the outcome.
     */
    @Override
    public final void unbindListeners() {
        ((Button) findCachedView(R.id.bt_join_fpm_league)).setOnClickListener(null);
        ((Button) findCachedView(R.id.bt_join_private)).setOnClickListener(null);
        ((Button) findCachedView(R.id.bt_join_public)).setOnClickListener(null);
        ((Button) findCachedView(R.id.bt_create_classic)).setOnClickListener(null);
        ((ImageButton) findCachedView(R.id.ib_back_join_create_league)).setOnClickListener(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including RESULT_CANCELED, leaves
        // leagueJoined unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // All four launches in onClick use this request code, so a RESULT_OK from any of them
            // sets the flag.
            if (requestCode == RequestCodes.getLeagueRequestCode()) {
                this.leagueJoined = true;
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // The result is set before finish() so the caller sees RESULT_OK after a join or create, and
        // RESULT_CANCELED otherwise.
        this.setResult(this.leagueJoined ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        this.finish();
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            // A null view throws NullPointerException here instead of reaching the switch.
            Intrinsics.throwNpe();
        }

        switch (view.getId()) {
            case R.id.bt_create_classic:
                // Clearing first matters: after a bt_join_fpm_league click has stored the invite
                // string, a later classic create would otherwise pass that string along; here the
                // classic screen gets an empty bundle.
                this.extras.clear();
                AppCompatActivity activity = this;
                KClass target = Reflection.getOrCreateKotlinClass(CreateClassicLeagueActivity.class);
                Bundle bundle = this.extras;
                ViewUtils.startActivityForResult(activity, target, bundle, RequestCodes.getLeagueRequestCode());
                break;
            case R.id.bt_join_fpm_league:
                this.extras.clear();
                Bundle inviteExtras = this.extras;
                AppCompatActivity context = this;
                String invite = ViewUtils.getResourceString(context, R.string.fpm_join_league_invite);
                // This invite string is the only difference from the bt_join_private branch, which
                // launches the same screen with an empty bundle.
                inviteExtras.putString("BUNDLE_456278394", invite);
                activity = this;
                target = Reflection.getOrCreateKotlinClass(JoinPrivateLeagueActivity.class);
                bundle = this.extras;
                ViewUtils.startActivityForResult(activity, target, bundle, RequestCodes.getLeagueRequestCode());
                break;
            case R.id.bt_join_private:
                this.extras.clear();
                activity = this;
                target = Reflection.getOrCreateKotlinClass(JoinPrivateLeagueActivity.class);
                bundle = this.extras;
                ViewUtils.startActivityForResult(activity, target, bundle, RequestCodes.getLeagueRequestCode());
                break;
            case R.id.bt_join_public:
                this.extras.clear();
                activity = this;
                target = Reflection.getOrCreateKotlinClass(JoinPublicLeagueActivity.class);
                bundle = this.extras;
                ViewUtils.startActivityForResult(activity, target, bundle, RequestCodes.getLeagueRequestCode());
                break;
            case R.id.ib_back_join_create_league:
                // The back button goes through onBackPressed, so it sets the same result as the
                // system back action.
                this.onBackPressed();
        }

    }
}
