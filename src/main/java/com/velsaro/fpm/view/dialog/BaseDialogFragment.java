/*
 * Base for the dialogs here: it inflates the layout whose id a subclass puts in layoutRes and
 * stretches the dialog window to full size on start. After the view is created it calls
 * setupListeners and then populateText. Child views are looked up through an id-keyed cache that
 * is filled lazily and emptied in onDestroyView, so lookups on a recreated view do not return
 * views from the old hierarchy.
 */
package com.velsaro.fpm.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseDialogFragment extends DialogFragment {

    // Looks up a view of the inflated layout and caches it by id.
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A stored null counts as a miss, so an id that was not found before is looked up again.
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            // Without a root view there is nothing to search, so no entry is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Called from onViewCreated before populateText, once the layout exists, so cached lookups can
     * find the views.
     */
    protected abstract void setupListeners();

    protected abstract void populateText();

    private HashMap viewCache;
    // Layout resource inflated in onCreateView; set by subclasses.
    Integer layoutRes;

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater,"inflater");
        // A subclass that never sets layoutRes fails here with a NullPointerException.
        if (this.layoutRes == null) {
            Intrinsics.throwNpe();
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(this.layoutRes, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // When there is no dialog, the window sizing is skipped.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                Intrinsics.throwNpe();
            }

            // The dialog fills the window unless a subclass resizes it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view,"view");
        // Listeners come first, then text, and both run again on every new view.
        this.setupListeners();
        this.populateText();
    }
}
