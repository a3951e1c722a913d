/*
 * Shows one notification row. bind stores the Notification and callback in fields, fills the
 * header, message and a relative time text, and then installs a click listener. The header is the
 * notification's own header when present; otherwise a string is chosen by type_id. The click
 * listener reads the data and callback fields when the tap happens, so it reports the notification
 * most recently bound to this holder. That notification is tagged as a price-change click for type
 * 3 and a notification click for any other type.
 */
package com.velsaro.fpm.s.notifications;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.constants.AppConstants;
import com.velsaro.fpm.model.notification.Notification;
import com.velsaro.fpm.di2.AppState;
import com.velsaro.fpm.callback.ErrorListener;
import com.velsaro.fpm.log.TimeUnits;
import com.velsaro.fpm.view.util.UiHelper;

import java.util.Calendar;

/**
 * Holds[Notification] view
 */
public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by bind and read later by the click listeners, so it must be assigned before
     * bindClickListener runs.
     */
    private ErrorListener callback;
    private Notification data;
    private UiHelper viewUtils;

    public NotificationViewHolder(View view) {
        super(view);
        if (view == null) {
            Intrinsics.throwNpe();
        }
        viewUtils = AppState.INSTANCE.getAppComponent().getUiHelper();
    }

    /**
     * Binds data to UI
     */
    public final void bind(Notification data, ErrorListener callback, Calendar calendar) {
        Intrinsics.checkParameterIsNotNull((Object) data, "data");
        Intrinsics.checkParameterIsNotNull((Object) callback, "callback");
        Intrinsics.checkParameterIsNotNull((Object) calendar, "calendar");
        // Both fields are assigned before bindHeader and bindClickListener, which read them from
        // the fields. On a first bind they would otherwise be null and throw
        // UninitializedPropertyAccessException. On a reused holder they would still hold the
        // previous item.
        this.data = data;
        this.callback = callback;
        bindHeader();
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
        TextView tv_notification_message = (TextView) view.findViewById(R.id.tv_notification_message);
        String message = data.getMessage();
        if (message == null) {
            Intrinsics.throwNpe();
        }
        UiHelper.setTextValue(tv_notification_message, message);
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        TextView tv_notification_past = (TextView) view2.findViewById(R.id.tv_notification_past);
        TimeUnits.TimeFormat timeFormat = TimeUnits.TimeFormat;
        String updated_at = data.getUpdated_at();
        if (updated_at == null) {
            Intrinsics.throwNpe();
        }
        // The elapsed-time text comes from TimeUnits.TimeFormat.timeSince, comparing the caller's
        // calendar with the updated_at string. A null updated_at throws NullPointerException after
        // the header and message are already set.
        UiHelper.setTextValue(tv_notification_past, timeFormat.timeSince(calendar, updated_at));
        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // item's click handling.
        bindClickListener();
    }

    private final void bindHeader() {
        Notification notification = this.data;
        if (notification == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
        }
        // A non-null header string is used as is, even if empty, and the type-based fallback is
        // skipped.
        if (notification.getHeader() != null) {
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
            TextView tv_notification_header = (TextView) view.findViewById(R.id.tv_notification_header);
            Notification headerNotification = this.data;
            if (headerNotification == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
            }
            String header = headerNotification.getHeader();
            if (header == null) {
                Intrinsics.throwNpe();
            }
            UiHelper.setTextValue(tv_notification_header, header);
            return;
        }
        Notification typedNotification = this.data;
        if (typedNotification == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
        }
        // Without an explicit header, the title is derived from the notification type
        Integer typeId = typedNotification.getType_id();
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "itemView");
        Context context = itemView.getContext();
        int headerRes;
        // A null or unknown type_id falls to the generic notification string. For example, type_id
        // 2 with no header shows the deadline string, and type_id 7 shows the notification string.
        if (typeId != null && typeId.intValue() == 1) {
            headerRes = R.string.app_nt;
        } else if (typeId != null && typeId.intValue() == 2) {
            headerRes = R.string.deadline;
        } else if (typeId != null && typeId.intValue() == 3) {
            headerRes = R.string.price_change_nt;
        } else if (typeId != null && typeId.intValue() == 4) {
            headerRes = R.string.server_error_nt;
        } else {
            headerRes = R.string.notification;
        }
        String headerText = context.getString(headerRes);
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        TextView tv_notification_header = (TextView) view2.findViewById(R.id.tv_notification_header);
        if (headerText == null) {
            Intrinsics.throwNpe();
        }
        UiHelper.setTextValue(tv_notification_header, headerText);
    }

    private final void bindClickListener() {
        Notification notification = this.data;
        if (notification == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
        }
        Integer typeId = notification.getType_id();
        // Only type_id 3 gets the price-change event; a null type_id takes the notification-click
        // branch like any other value.
        if (typeId == null || typeId.intValue() != 3) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ErrorListener listener = NotificationViewHolder.this.callback;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("callback");
                    }
                    // The callback receives a two-item list: the event constant first, then the
                    // notification read from the field at tap time.
                    Object[] event = new Object[2];
                    event[0] = AppConstants.getNotificationClickEvent();
                    Notification clicked = NotificationViewHolder.this.data;
                    if (clicked == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("data");
                    }
                    event[1] = clicked;
                    listener.onError(CollectionsKt.listOf(event));
                }
            });
            return;
        }
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ErrorListener listener = NotificationViewHolder.this.callback;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callback");
                }
                // Same list shape as the other branch, differing only in the event constant, so
                // the receiver tells the two apart by the first element.
                Object[] event = new Object[2];
                event[0] = AppConstants.getPriceChangeClickEvent();
                Notification clicked = NotificationViewHolder.this.data;
                if (clicked == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("data");
                }
                event[1] = clicked;
                listener.onError(CollectionsKt.listOf(event));
            }
        });
    }
}
