/*
 * Binds one player row of the transfer list, filling its text, colours, kit image, injury icon and
 * click behaviour from an Element. The caller passes the player and a listener to bind, which runs
 * the helper binders in a fixed order. bindSelection must run before bindClickListener because it
 * sets the selected flag that decides whether the row gets a listener. Rows whose player is
 * already in the saved squad get an accent background and no listener. Other rows, when tapped,
 * record the player as pending in TeamManager and report an action code through the listener's
 * onError. Costs arrive as integers in tenths and are shown divided by 10.0, followed by the
 * milli_inital string resource.
 */
package com.velsaro.fpm.confirm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.model.Element;
import com.velsaro.fpm.model.ElementType;
import com.velsaro.fpm.model.Team;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.lineup.TeamManager;
import com.velsaro.fpm.presenter.EventUtils;
import com.velsaro.fpm.view.activity.transfer.TransferListActivity;
import com.velsaro.fpm.view.util.UiHelper;

import java.util.List;

/**
 * One instance serves many players over its life, because RecyclerView recycles holders; every
 * helper overwrites the views it touches so nothing from the previous player leaks through, except
 * where a branch leaves a view as it was.
 */
public final class TransferPlayerViewHolder extends RecyclerView.ViewHolder {
    private UiHelper viewUtils;
    private EventUtils playerUtils;
    /**
     * Written by bindSelection and read by bindClickListener in the same bind call, so it always
     * reflects the current player when the listener is chosen.
     */
    private boolean selected;
    /**
     * Set at the start of bind; every helper dereferences it, so none of them may run before bind
     * has stored a player.
     */
    private Element playerData;
    /**
     * Stored per bind and used only inside the click listener, so a tap always reports through the
     * listener from the most recent bind.
     */
    private ErrorListener callback;

    /**
     * Both collaborators are fetched once per holder from the AppState companion, not once per
     * bind.
     */
    public TransferPlayerViewHolder(View v) {
        super(v);
        this.viewUtils = AppState.Companion.getAppComponent().getNotificationState();
        this.playerUtils = AppState.Companion.getLocalDb();
    }

    /**
     * Passing null when the player is already selected clears any listener a recycled holder kept
     * from an earlier, unselected player.
     */
    private final void bindClickListener() {
        View.OnClickListener onClickListener;
        View it = this.itemView;
        if (this.selected) {
            onClickListener = null;
        } else {
            onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // playerData and callback are read from the holder's fields at click time, not
                    // captured at bind time, so the tap acts on whatever player the holder holds
                    // when it is tapped.
                    TeamManager.setPendingPlayer(playerData);
                    // The action code is wrapped in a one-element list and sent through onError;
                    // this is the only event the row emits.
                    callback.onError(CollectionsKt.listOf(new Integer[]{AppConstants.getPlayerSelectedAction()}));
                }
            };
        }

        it.setOnClickListener(onClickListener);
    }

    // Shows the statistic chosen as sort option in the transfer list.
    private final void bindPoints() {
        TextView tv;
        String value;
        // Indexes 0 to 33 each map to one Element statistic. Any other value falls to default and
        // leaves tv_transfer_options unchanged, so a recycled row would keep its previous text.
        switch (TransferListActivity.getSelectedPosition()) {
        case 0:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            // String.valueOf(Object) turns a null statistic into the text "null" instead of
            // throwing; the cast forces that overload for every plain statistic below.
            value = String.valueOf((Object) this.playerData.getTotal_points());
            UiHelper.setTextValue(tv, value);
            break;
        case 1:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getEvent_points());
            UiHelper.setTextValue(tv, value);
            break;
        case 2: {
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            StringBuilder builder = new StringBuilder();
            Integer nowCost = this.playerData.getNow_cost();
            // now_cost is in tenths, so 55 becomes 5.5 and then gets the suffix. Unboxing a null
            // cost throws NullPointerException here.
            builder.append(String.valueOf(nowCost.intValue() / 10.0));
            value = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
            UiHelper.setTextValue(tv, value);
            break;
        }
        case 3:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getSelected_by_percent());
            UiHelper.setTextValue(tv, value);
            break;
        case 4:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getMinutes());
            UiHelper.setTextValue(tv, value);
            break;
        case 5:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getGoals_scored());
            UiHelper.setTextValue(tv, value);
            break;
        case 6:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getAssists());
            UiHelper.setTextValue(tv, value);
            break;
        case 7:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getClean_sheets());
            UiHelper.setTextValue(tv, value);
            break;
        case 8:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getGoals_conceded());
            UiHelper.setTextValue(tv, value);
            break;
        case 9:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getOwn_goals());
            UiHelper.setTextValue(tv, value);
            break;
        case 10:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getPenalties_saved());
            UiHelper.setTextValue(tv, value);
            break;
        case 11:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getPenalties_missed());
            UiHelper.setTextValue(tv, value);
            break;
        case 12:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getYellow_cards());
            UiHelper.setTextValue(tv, value);
            break;
        case 13:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getRed_cards());
            UiHelper.setTextValue(tv, value);
            break;
        case 14:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getSaves());
            UiHelper.setTextValue(tv, value);
            break;
        case 15:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getBonus());
            UiHelper.setTextValue(tv, value);
            break;
        case 16:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getBps());
            UiHelper.setTextValue(tv, value);
            break;
        case 17:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getInfluence());
            UiHelper.setTextValue(tv, value);
            break;
        case 18:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getCreativity());
            UiHelper.setTextValue(tv, value);
            break;
        case 19:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getThreat());
            UiHelper.setTextValue(tv, value);
            break;
        case 20:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getIct_index());
            UiHelper.setTextValue(tv, value);
            break;
        case 21:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getForm());
            UiHelper.setTextValue(tv, value);
            break;
        case 22:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getDreamteam_count());
            UiHelper.setTextValue(tv, value);
            break;
        case 23:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getValue_form());
            UiHelper.setTextValue(tv, value);
            break;
        case 24:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getValue_season());
            UiHelper.setTextValue(tv, value);
            break;
        case 25:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getPoints_per_game());
            UiHelper.setTextValue(tv, value);
            break;
        case 26:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getTransfers_in());
            UiHelper.setTextValue(tv, value);
            break;
        case 27:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getTransfers_in_event());
            UiHelper.setTextValue(tv, value);
            break;
        case 28:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getTransfers_out());
            UiHelper.setTextValue(tv, value);
            break;
        case 29:
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            value = String.valueOf((Object) this.playerData.getTransfers_out_event());
            UiHelper.setTextValue(tv, value);
            break;
        case 30: {
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            StringBuilder builder = new StringBuilder();
            Integer costChange = this.playerData.getCost_change_start();
            // append(double) gives the same text as String.valueOf, so a cost_change_start of -2
            // displays as -0.2 followed by the suffix.
            builder.append(costChange.intValue() / 10.0);
            value = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
            UiHelper.setTextValue(tv, value);
            break;
        }
        case 31: {
            tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
            StringBuilder builder = new StringBuilder();
            Integer costChange = this.playerData.getCost_change_event();
            builder.append(costChange.intValue() / 10.0);
            value = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
            UiHelper.setTextValue(tv, value);
            break;
        }
        case 32: {
            Integer costChangeStartFall = this.playerData.getCost_change_start_fall();
            // A nonzero fall is stored as a positive count of tenths and shown with the minus
            // string in front. For example, 3 becomes minus + "0.3" + suffix.
            if (costChangeStartFall.intValue() != 0) {
                tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
                StringBuilder builder = new StringBuilder();
                builder.append(this.itemView.getContext().getString(R.string.minus));
                Integer fall = this.playerData.getCost_change_start_fall();
                builder.append(fall.intValue() / 10.0);
                value = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
                UiHelper.setTextValue(tv, value);
            } else {
                // A zero fall gets no sign and shows as "0.0" followed by the suffix.
                tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
                StringBuilder builder = new StringBuilder();
                Integer fall = this.playerData.getCost_change_start_fall();
                builder.append(fall.intValue() / 10.0);
                value = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
                UiHelper.setTextValue(tv, value);
            }
            break;
        }
        case 33: {
            Integer costChangeEventFall = this.playerData.getCost_change_event_fall();
            // Formatted the same way as case 32, but using the per-event fall instead of the
            // since-start fall.
            if (costChangeEventFall.intValue() != 0) {
                tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
                StringBuilder builder = new StringBuilder();
                builder.append(this.itemView.getContext().getString(R.string.minus));
                Integer fall = this.playerData.getCost_change_event_fall();
                builder.append(fall.intValue() / 10.0);
                value = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
                UiHelper.setTextValue(tv, value);
            } else {
                tv = (TextView) this.itemView.findViewById(R.id.tv_transfer_options);
                StringBuilder builder = new StringBuilder();
                Integer fall = this.playerData.getCost_change_event_fall();
                builder.append(fall.intValue() / 10.0);
                value = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
                UiHelper.setTextValue(tv, value);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Marks the row as selected when the player's id is in the saved squad ids. A null list counts
     * as not selected, so the row stays clickable.
     */
    private final void bindSelection() {
        boolean isSelected;
        if (TeamManager.getSavedSquadIds() != null) {
            List savedSquadIds = TeamManager.getSavedSquadIds();
            // The membership test relies on the list's element equality with the Integer id, so
            // the saved ids must be stored as the same boxed type.
            isSelected = CollectionsKt.contains((Iterable) savedSquadIds, this.playerData.getId());
        } else {
            isSelected = false;
        }

        this.selected = isSelected;
        Integer resourceId;
        View selectionView;
        // Both branches write the background, so a recycled row never keeps the previous player's
        // highlight.
        if (this.selected) {
            selectionView = this.itemView.findViewById(R.id.vw_transfer_selected_player);
            // The accent comes from a theme attribute resolved through the item view, so it
            // follows the theme applied to that view.
            resourceId = UiHelper.getThemeAttrValueFromView(this.itemView, R.attr.colorAccentSecondary);
        } else {
            selectionView = this.itemView.findViewById(R.id.vw_transfer_selected_player);
            resourceId = UiHelper.getColorFromAttr(this.itemView, android.R.color.transparent);
        }

        UiHelper.setViewBackgroundColor(selectionView, resourceId.intValue());
    }

    /**
     * Picks the kit drawable by name, built from the element type and team code, then resolves
     * that name to a resource id through the view's context. A null element type or team code
     * throws on unboxing.
     */
    private final void bindKit() {
        Integer elementType = this.playerData.getElement_type();
        int id = elementType;
        Integer teamCode = this.playerData.getTeam_code();
        String iconName = EventUtils.buildIconName(id, teamCode.intValue());
        ImageView kitView = (ImageView) this.itemView.findViewById(R.id.iv_transfer_kit);
        Context context = this.itemView.getContext();
        UiHelper.setImageResourceId(kitView, UiHelper.getDrawableResourceId(context, iconName));
    }

    /**
     * Colours the position badge by element type 1 to 4 and sets its text to the type's short
     * singular name. Types outside 1 to 4 get no background update, so a recycled badge keeps its
     * earlier colour.
     */
    private final void bindPosition() {
        Integer elementTypeId = this.playerData.getElement_type();
        // The lookup unboxes element_type before the null checks below run, so a null type has
        // already thrown by the time those checks are reached.
        ElementType elementType = EventUtils.findElementTypeById(elementTypeId.intValue());
        Integer type = this.playerData.getElement_type();
        TextView positionView;
        Integer color;
        if (type != null && type.intValue() == 1) {
            positionView = (TextView) this.itemView.findViewById(R.id.tv_transfer_position);
            color = UiHelper.getColorFromAttr((View) positionView, android.R.color.holo_orange_dark);
            UiHelper.setViewBackgroundColor(positionView, color.intValue());
        } else if (type != null && type.intValue() == 2) {
            positionView = (TextView) this.itemView.findViewById(R.id.tv_transfer_position);
            color = UiHelper.getColorFromAttr((View) positionView, android.R.color.holo_green_light);
            UiHelper.setViewBackgroundColor(positionView, color.intValue());
        } else if (type != null && type.intValue() == 3) {
            positionView = (TextView) this.itemView.findViewById(R.id.tv_transfer_position);
            color = UiHelper.getColorFromAttr((View) positionView, android.R.color.holo_blue_light);
            UiHelper.setViewBackgroundColor(positionView, color.intValue());
        } else if (type != null && type.intValue() == 4) {
            positionView = (TextView) this.itemView.findViewById(R.id.tv_transfer_position);
            color = UiHelper.getColorFromAttr((View) positionView, android.R.color.holo_red_light);
            UiHelper.setViewBackgroundColor(positionView, color.intValue());
        }

        // The same tv_transfer_position view receives both the colour above and this text.
        TextView nameView = (TextView) this.itemView.findViewById(R.id.tv_transfer_position);
        String shortName = elementType.getSingular_name_short();
        UiHelper.setTextValue(nameView, shortName);
    }

    /**
     * Resolves the player's team id to a Team through EventUtils and shows its short name in
     * tv_transfer_team.
     */
    private final void bindTeam() {
        Integer teamId = this.playerData.getTeam();
        Team team = EventUtils.findTeamById(teamId.intValue());
        TextView teamView = (TextView) this.itemView.findViewById(R.id.tv_transfer_team);
        String shortName = team.getShort_name();
        UiHelper.setTextValue(teamView, shortName);
    }

    /**
     * Replaces the stored player and listener first, because every helper reads those fields. The
     * selection step runs before the click listener is chosen, and the remaining helpers each
     * write independent views.
     */
    public final void bind(Element data, ErrorListener callback) {
        this.playerData = data;
        this.callback = callback;
        this.bindSelection();
        this.bindKit();
        this.bindPosition();
        this.bindTeam();
        this.bindInjury();
        this.bindPoints();
        this.bindClickListener();
        // The name and price are set directly here rather than by a helper. The price uses the
        // same tenths-to-units formatting as sort option 2, so 105 shows as 10.5 followed by the
        // suffix.
        TextView playerView = (TextView) this.itemView.findViewById(R.id.tv_transfer_player);
        String webName = data.getWeb_name();
        UiHelper.setTextValue(playerView, webName);
        TextView priceView = (TextView) this.itemView.findViewById(R.id.tv_transfer_price);
        StringBuilder builder = new StringBuilder();
        Integer nowCost = data.getNow_cost();
        builder.append(String.valueOf(nowCost.intValue() / 10.0));
        String price = builder.append(this.itemView.getContext().getString(R.string.milli_inital)).toString();
        UiHelper.setTextValue(priceView, price);
    }

    // Injury icon tinted by the percentage parsed from the player's news, hidden otherwise.
    private final void bindInjury() {
        // The icon shows only when news_added is non-null and the news text is non-empty. If news
        // is null while news_added is set, length() throws.
        if (this.playerData.getNews_added() != null) {
            String news = this.playerData.getNews();
            if (news.length() > 0) {
                String newsText = this.playerData.getNews();
                // The percentage parsed from the news picks the tint, from dark red at 0 through
                // red and dark orange to light orange at 75. Each matching case returns early so
                // the hide call at the end does not undo the showView.
                switch (EventUtils.parsePercent(newsText)) {
                case 0:
                    UiHelper.setImageTint((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury),
                            UiHelper.getAppColor(android.R.color.holo_red_dark));
                    UiHelper.showView((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury));
                    return;
                case 25:
                    UiHelper.setImageTint((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury),
                            UiHelper.getAppColor(android.R.color.holo_red_light));
                    UiHelper.showView((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury));
                    return;
                case 50:
                    UiHelper.setImageTint((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury),
                            UiHelper.getAppColor(android.R.color.holo_orange_dark));
                    UiHelper.showView((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury));
                    return;
                case 75:
                    UiHelper.setImageTint((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury),
                            UiHelper.getAppColor(android.R.color.holo_orange_light));
                    UiHelper.showView((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury));
                    return;
                // Any parsed value other than 0, 25, 50 or 75 hides the icon with GONE, so it
                // takes no layout space.
                default:
                    UiHelper.hideViewGone((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury));
                    return;
                }
            }
        }

        // Reached when there is no news_added or the news is empty. Hiding here ensures a recycled
        // row does not keep the previous player's icon.
        UiHelper.hideViewGone((ImageView) this.itemView.findViewById(R.id.iv_transfer_injury));
    }

}
