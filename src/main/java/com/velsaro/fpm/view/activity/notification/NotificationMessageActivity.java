/*
 * Displays one notification passed in as JSON. onInit adopts the launching intent's extras as this
 * activity's extras and parses the string under a fixed key into a Notification with gson.
 * initViews sets the title from the notification's header or, when there is none, from a string
 * chosen by its type id, and then sets the body from its message; it throws NullPointerException
 * if onInit has not set the notification first. The back button is the only interactive view.
 */
package com.velsaro.fpm.view.activity.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.model.notification.Notification;
import com.velsaro.fpm.view.activity.BaseActivity;
import com.velsaro.fpm.view.util.UiHelper;
import com.velsaro.fpm.view.util.ViewUtils;

import java.util.HashMap;

public final class NotificationMessageActivity extends BaseActivity implements View.OnClickListener {
    private HashMap viewCache;
    /**
     * Set by onInit; initViews throws NullPointerException if it is null, or if its message is
     * null.
     */
    private Notification notification;
    /**
     * Holds the type-based title when the notification has no header; it is written and read only
     * inside initViews.
     */
    private String fallbackHeader;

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
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle bundle = intent.getExtras();
        // Throws if the intent carries no extras, so this screen must be launched with a bundle.
        Intrinsics.checkExpressionValueIsNotNull(bundle, "intent.extras");
        this.setExtras(bundle);
        // If the key is missing, getString returns null, gson's fromJson returns null for null
        // input, and initViews then throws.
        this.notification = this.gson.fromJson(this.extras.getString("BUNDLE_456278394"), Notification.class);
    }

    @Override
    public final void initViews() {
        Notification current = this.notification;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        TextView titleView;
        String header;
        if (current.getHeader() != null) {
            titleView = (TextView) this.findCachedView(R.id.tv_title);
            current = this.notification;
            if (current == null) {
                Intrinsics.throwNpe();
            }

            header = current.getHeader();
            if (header == null) {
                Intrinsics.throwNpe();
            }
        } else {
            current = this.notification;
            if (current == null) {
                Intrinsics.throwNpe();
            }

            // Without a header, the title is chosen by notification type
            Integer typeId = current.getType_id();
            Context context;
            int titleRes;
            // Type ids 1 to 4 each pick their own title; a null id or any other value falls
            // through to the generic notification string. For example, type_id 3 gives the price
            // change title and type_id 7 gives the generic one.
            if (typeId != null && typeId.intValue() == 1) {
                context = this;
                titleRes = R.string.app_nt;
            } else if (typeId != null && typeId.intValue() == 2) {
                context = this;
                titleRes = R.string.deadline;
            } else if (typeId != null && typeId.intValue() == 3) {
                context = this;
                titleRes = R.string.price_change_nt;
            } else if (typeId != null && typeId.intValue() == 4) {
                context = this;
                titleRes = R.string.server_error_nt;
            } else {
                context = this;
                titleRes = R.string.notification;
            }

            this.fallbackHeader = ViewUtils.getResourceString(context, titleRes);
            titleView = (TextView) this.findCachedView(R.id.tv_title);
            header = this.fallbackHeader;
            if (header == null) {
                Intrinsics.throwNpe();
            }
        }

        UiHelper.setTextValue(titleView, header);
        TextView messageView = (TextView) this.findCachedView(R.id.tv_notification_message);
        current = this.notification;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        String message = current.getMessage();
        // A notification with no message throws here, after the title has already been set.
        if (message == null) {
            Intrinsics.throwNpe();
        }

        UiHelper.setTextValue(messageView, message);
    }

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notification_message);
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void onPauseExtra() {
    }

    @Override
    public final void bindListeners() {
        ((ImageButton) this.findCachedView(R.id.ib_back_notification_message)).setOnClickListener(this);
    }

    @Override
    public final void unbindListeners() {
        ((ImageButton) this.findCachedView(R.id.ib_back_notification_message)).setOnClickListener(null);
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            Intrinsics.throwNpe();
        }

        // Clicks from any other view id are ignored.
        if (view.getId() == R.id.ib_back_notification_message) {
            this.onBackPressed();
        }

    }
}
