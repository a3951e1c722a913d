/*
 * Provides a search screen with a text field, a spinner of search modes and a search button.
 * FindByTextWatcher writes the field's text into input and enables the button only while the text
 * is non-empty. On search, spinner position 0 opens ManagerActivity with the current event id and
 * the parsed input number; any other position opens LeagueActivity with the JSON of a
 * ClassicLeague built from the parsed number. If an exception is thrown while the extras are built
 * or either screen is started, an error dialog is shown instead.
 */
package com.velsaro.fpm.view.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.league.ClassicLeague;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.activity.league.LeagueActivity;
import com.velsaro.fpm.view.activity.manger.ManagerActivity;
import com.velsaro.fpm.view.util.ViewUtils;
import com.google.gson.Gson;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

public final class FindByActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Holds the latest non-empty text of the field, or null once it is cleared; onClick parses it
     * as an int.
     */
    private String input;
    private boolean hasInput;
    /**
     * Read once in onInit from eventUtils; if it is null, the manager search throws, and the catch
     * in onClick turns that into an error dialog.
     */
    private Integer currentEventId;
    private EventUtils eventUtils;
    private HashMap viewCache;

    // Accessors used by FindByTextWatcher
    public static final void setInput(final FindByActivity activity, final String input) {
        activity.input = input;
    }

    public static final void setHasInput(final FindByActivity activity, final boolean hasInput) {
        activity.hasInput = hasInput;
    }

    /**
     * Returns this same activity typed as AppCompatActivity, so the watcher can pass it as a
     * Context.
     */
    public static final AppCompatActivity asAppCompat(final FindByActivity activity) {
        return (AppCompatActivity) activity;
    }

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
        this.currentEventId = this.eventUtils.getCurrentEventId();
    }

    @Override
    public final void initViews() {
        // The watcher keeps input, hasInput and the search button in step with each edit of this
        // field.
        TextWatcher watcher = (TextWatcher) (new FindByTextWatcher(this));
        ((TextInputEditText) this.findCachedView(R.id.et_find_by)).addTextChangedListener(watcher);
        // The spinner entries come from find_by_array, and only the selected position matters in
        // onClick: 0 means the manager search and any other position means the league search.
        ArrayAdapter adapter = ArrayAdapter.createFromResource((Context) this, R.array.find_by_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) this.findCachedView(R.id.sp_find_by);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "sp_find_by");
        spinner.setAdapter((SpinnerAdapter) adapter);
        spinner = (Spinner) this.findCachedView(R.id.sp_find_by);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "sp_find_by");
        spinner.setOnItemSelectedListener((OnItemSelectedListener) this);
        ((Spinner) this.findCachedView(R.id.sp_find_by)).setSelection(0);
    }

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_by);
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void onPauseExtra() {
    }

    @Override
    public final void bindListeners() {
        ((CardView) this.findCachedView(R.id.bt_find_by)).setOnClickListener((OnClickListener) this);
        ((ImageButton) this.findCachedView(R.id.ib_cancel_find_by)).setOnClickListener((OnClickListener) this);
    }

    @Override
    public final void unbindListeners() {
        ((CardView) this.findCachedView(R.id.bt_find_by)).setOnClickListener((OnClickListener) null);
        ((ImageButton) this.findCachedView(R.id.ib_cancel_find_by)).setOnClickListener((OnClickListener) null);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            Intrinsics.throwNpe();
        }

        switch (view.getId()) {
            case R.id.bt_find_by:
                // Integer.parseInt throws NumberFormatException for text such as "12a" or for a
                // value outside int range; that exception, and the NullPointerException for a null
                // input or event id, both land in the catch below.
                try {
                    Spinner spinner = (Spinner) this.findCachedView(R.id.sp_find_by);
                    Intrinsics.checkExpressionValueIsNotNull(spinner, "sp_find_by");
                    if (spinner.getSelectedItemPosition() == 0) {
                        this.extras.clear();
                        Bundle bundle = this.extras;
                        String idKey = AppConstants.getSearchIdKey();
                        Integer searchId = this.currentEventId;
                        if (searchId == null) {
                            Intrinsics.throwNpe();
                        }

                        bundle.putInt(idKey, searchId);
                        bundle = this.extras;
                        String typeKey = AppConstants.getSearchTypeKey();
                        String input = this.input;
                        if (input == null) {
                            Intrinsics.throwNpe();
                        }

                        // Example: with input "42" and the spinner at 0, the bundle gets the
                        // current event id under the search id key and 42 under the search type
                        // key.
                        bundle.putInt(typeKey, Integer.parseInt(input));
                        ViewUtils.startActivity((AppCompatActivity) this, Reflection.getOrCreateKotlinClass(ManagerActivity.class), this.extras, false);
                    } else {
                        this.extras.clear();
                        Bundle bundle = this.extras;
                        Gson gson = this.gson;
                        String input = this.input;
                        if (input == null) {
                            Intrinsics.throwNpe();
                        }

                        Integer leagueId = Integer.parseInt(input);
                        // Example: input "42" at any other position builds a ClassicLeague whose
                        // ninth constructor argument is 42 and whose others are null, and stores
                        // its gson JSON in the cleared bundle.
                        bundle.putString("BUNDLE_456278394", gson.toJson(new ClassicLeague(null, null, null, null, null, null, null, null, leagueId, null, null, null, null, null, null, null)));
                        ViewUtils.startActivity((AppCompatActivity) this, Reflection.getOrCreateKotlinClass(LeagueActivity.class), this.extras, false);
                    }
                } catch (Exception e) {
                    // The screen stays open, and extras may already hold values written before the
                    // failure.
                    this.showErrorDialog();
                }
                break;
            case R.id.ib_cancel_find_by:
                this.onBackPressed();
        }

    }

    /**
     * Both selection callbacks are empty; the spinner position is read only when the search button
     * is pressed.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public FindByActivity() {
        super();
        // eventUtils is assigned here at construction, so it is set before onInit reads
        // it.
        this.eventUtils = AppState.Companion.getEventUtils();
    }
}
