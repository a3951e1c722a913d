/*
 * Shows a non-cancelable alert with a header, a message and one OK button that dismisses it, sized
 * from two values read from AppState. BaseDialogFragment inflates the layout set in the
 * constructor, then calls setupListeners and populateText once the view exists. Views are found
 * through this fragment's own id cache, which is cleared when the view is destroyed. The OK
 * listener is removed in onPause and attached again in onResume, and listenersAttached records
 * that the first attachment has happened.
 */
package com.velsaro.fpm.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import com.velsaro.fpm.R;
import com.velsaro.fpm.di2.AppState;

import java.util.HashMap;

public final class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Becomes true on the first attachClickListener call and never goes back to false, so onResume
     * reattaches only once setupListeners has attached the listener.
     */
    private boolean listenersAttached;

    public AlertDialogFragment() {
        // Must be set before onCreateView runs, which throws a NullPointerException when layoutRes
        // is null.
        layoutRes = R.layout.dialog_alert;
    }

    private void attachClickListener() {
        ((Button) _$_findCachedViewById(R.id.bt_alert_ok)).setOnClickListener(this);
        if (!listenersAttached) {
            listenersAttached = true;
        }
    }

    /**
     * Uses alertViewCache rather than the base class's cache, so the clearViewCache override below
     * has to clear this map.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (alertViewCache == null) {
            alertViewCache = new HashMap();
        }

        // A miss, including an id whose earlier lookup stored null, falls through to a fresh
        // findViewById.
        View view = (View) alertViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            // Before the view is created or after it is gone there is no root, so null is returned
            // and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            alertViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void populateText() {
        TextView tv_alert_header = (TextView) _$_findCachedViewById(R.id.tv_alert_header);
        Intrinsics.checkExpressionValueIsNotNull(tv_alert_header,"tv_alert_header");
        // Both texts must be assigned before populateText runs; a null value throws instead of
        // leaving the view blank.
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }
        tv_alert_header.setText(title);
        TextView tv_alert_message = (TextView) _$_findCachedViewById(R.id.tv_alert_message);
        Intrinsics.checkExpressionValueIsNotNull(tv_alert_message,"tv_alert_message");
        if (message == null) {
            Intrinsics.throwUninitializedPropertyAccessException("message");
        }
        tv_alert_message.setText(message);
    }

    @Override
    protected void setupListeners() {
        attachClickListener();
    }

    private HashMap alertViewCache;
    private String title;
    private String message;

    @Override
    public void clearViewCache() {
        HashMap cache = this.alertViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.throwNpe();
        }

        // Only the OK button's id dismisses; a click from any other view passed here is ignored.
        if (v.getId() == R.id.bt_alert_ok) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The super call already reaches this override, so alertViewCache is emptied there and
        // again here.
        clearViewCache();
    }

    /**
     * Clears the OK listener so no click reaches onClick until onResume attaches it again.
     */
    @Override
    public void onPause() {
        ((Button) _$_findCachedViewById(R.id.bt_alert_ok)).setOnClickListener(null);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is removed in onPause, so it is attached again once set up.
        if (listenersAttached) {
            attachClickListener();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        // Back presses and outside taps do not close the dialog, leaving the OK button as the way
        // out.
        dialog.setCancelable(false);
        dialog = this.getDialog();
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(dialog,"dialog!!");
        Window window = dialog.getWindow();
        // Runs after super.onStart, so this size replaces the MATCH_PARENT layout the base class
        // set.
        Integer fullWidth = AppState.getStartedEvent();
        if (fullWidth == null) {
            Intrinsics.throwNpe();
        }

        // The dialog takes a fixed share of the reported width and height.
        int width = (int) (.85 * fullWidth.intValue());
        Integer fullHeight = AppState.getLastReadId();
        if (fullHeight == null) {
            Intrinsics.throwNpe();
        }

        // Example: a width value of 1080 and a height value of 2000 give a 918 by 550 window; the
        // int casts drop any fraction.
        window.setLayout(width, (int) (0.275 * fullHeight.intValue()));
    }
}
