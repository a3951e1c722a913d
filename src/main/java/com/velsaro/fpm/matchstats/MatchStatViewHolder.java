/*
 * Renders one match statistic. bind writes a readable title from the stat identifier, then either
 * collapses the row when both value lists are empty or fills a nested RecyclerView. For the nested
 * list it fetches a FeedAdapter from AppState telemetry on every bind, gives it the whole
 * MatchStat and the caller's callback, and attaches it. Holders are reused, so each path sets
 * visibility and title colour itself and no bind depends on the last one.
 */
package com.velsaro.fpm.matchstats;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.feed.FeedAdapter;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.j.stats.MatchStat;
import com.velsaro.fpm.j.stats.MatchStatValue;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.view.util.UiHelper;

import java.util.List;

/**
 * Holds[MatchStat] UI.
 */
public final class MatchStatViewHolder extends RecyclerView.ViewHolder {
    private FeedAdapter adapter;
    private UiHelper viewUtils;

    public MatchStatViewHolder(View view) {
        super(view);
        if (view == null) {
            Intrinsics.throwNpe();
        }
        viewUtils = AppState.INSTANCE.getAppComponent().getUiHelper();
    }

    /**
     * Binds data to UI
     *
     * @param data of stat to be bound
     * @param callback listener to be called on app event(click)
     */
    public final void bind(MatchStat data, ErrorListener callback) {
        Intrinsics.checkParameterIsNotNull((Object) data, "data");
        Intrinsics.checkParameterIsNotNull((Object) callback, "callback");
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
        TextView tv_match_stat = (TextView) view.findViewById(R.id.tv_match_stat);
        String identifier = data.getIdentifier();
        if (identifier == null) {
            Intrinsics.throwNpe();
        }
        // Underscores become spaces and the first character is upper-cased, so an identifier of
        // goals_scored shows as Goals scored.
        UiHelper.setTextValue(tv_match_stat, StringsKt.capitalize(StringsKt.replace(identifier, "_", " ", false)));
        List<MatchStatValue> awayStats = data.getA();
        if (awayStats == null) {
            Intrinsics.throwNpe();
        }
        // The row collapses only when both the getA and getH lists are empty; if either has items,
        // control falls through to the populated path. A null getH list is checked only when getA
        // is empty.
        if (awayStats.isEmpty()) {
            List<MatchStatValue> homeStats = data.getH();
            if (homeStats == null) {
                Intrinsics.throwNpe();
            }
            if (homeStats.isEmpty()) {
                // No stats for either side: collapse the list and grey out the title
                View view7 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view7, "itemView");
                UiHelper.hideViewGone((View) view7.findViewById(R.id.vw_match_stat));
                View view8 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view8, "itemView");
                UiHelper.hideViewGone((RecyclerView) view8.findViewById(R.id.rv_match_stat_value));
                View view9 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view9, "itemView");
                TextView textView2 = (TextView) view9.findViewById(R.id.tv_match_stat);
                // The title takes the platform darker_gray colour and bind returns without calling
                // setAdapter, so the hidden nested list keeps whatever adapter it last had.
                UiHelper.setTextColorRes(textView2, UiHelper.getAppColor(android.R.color.darker_gray));
                return;
            }
        }
        showStatsList();
        this.adapter = AppState.INSTANCE.getTelemetry().getFeedAdapter();
        FeedAdapter mFeedAdapter = this.adapter;
        if (mFeedAdapter == null) {
            // If getFeedAdapter returned null, this throws UninitializedPropertyAccessException
            // naming adapter.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // The adapter receives the full MatchStat as a one-item list, not its value lists. The
        // match-stat event constant comes with it, and the caller's callback is passed on
        // unchanged.
        FeedAdapter.setData(mFeedAdapter, AppConstants.getMatchStatEvent(), CollectionsKt.listOf(new Object[]{data}), callback);
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        RecyclerView rv_match_stat_value = (RecyclerView) view2.findViewById(R.id.rv_match_stat_value);
        Intrinsics.checkExpressionValueIsNotNull((Object) rv_match_stat_value, "itemView.rv_match_stat_value");
        FeedAdapter mFeedAdapter2 = this.adapter;
        if (mFeedAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        rv_match_stat_value.setAdapter(mFeedAdapter2);
        View view3 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view3, "itemView");
        TextView textView = (TextView) view3.findViewById(R.id.tv_match_stat);
        View view4 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view4, "itemView");
        Context context = view4.getContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "itemView.context");
        // The accent colour is resolved from the colorAccentSecondary theme attribute through
        // itemView's context. This undoes any grey left by an earlier empty bind of this holder.
        UiHelper.setTextColorRes(textView, UiHelper.getThemeAttrValue(context, R.attr.colorAccentSecondary));
        View view5 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view5, "itemView");
        // Both views hidden by the empty path are shown again, which matters when a recycled
        // holder last displayed an empty stat.
        UiHelper.showView((View) view5.findViewById(R.id.vw_match_stat));
        View view6 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view6, "itemView");
        UiHelper.showView((RecyclerView) view6.findViewById(R.id.rv_match_stat_value));
    }

    /**
     * Calls UiHelper.setupRecyclerView on the nested list with the flags true and false before any
     * adapter is attached, on every populated bind.
     */
    private final void showStatsList() {
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
        RecyclerView rv_match_stat_value = (RecyclerView) view.findViewById(R.id.rv_match_stat_value);
        Intrinsics.checkExpressionValueIsNotNull((Object) rv_match_stat_value, "itemView.rv_match_stat_value");
        UiHelper.setupRecyclerView(rv_match_stat_value, true, false);
    }
}
