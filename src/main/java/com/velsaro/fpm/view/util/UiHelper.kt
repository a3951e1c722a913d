/*
 * Builds themed alert and progress dialogs, loads images through the app's requestManager, and
 * offers many stateless helpers for views, fragments, refresh layouts, navigation badges, popups
 * and toasts. Only the dialog methods keep state: alertBuilder, alertDialog and progressDialog
 * live in each instance, and both show methods replace alertBuilder. showAlertDialog closes any
 * progress dialog before showing the alert, and showProgressDialog closes the earlier progress
 * dialog before replacing its reference. The instance methods forward to the companion functions,
 * which @JvmStatic also exposes to Java as static methods of UiHelper.
 */
package com.velsaro.fpm.view.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Html
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velsaro.fpm.R
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.ConstantsHolder
import com.velsaro.fpm.log.ThemeManager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText

import java.util.Locale

class UiHelper {
    /**
     * Read once from the app component when this UiHelper is constructed; loadImage sends every
     * request through it.
     */
    var requestManager = AppState.getAppComponent().requestManager
    /**
     * The latest dialog from showProgressDialog, null until the first call; dismissProgressDialog
     * and showAlertDialog close it through this field.
     */
    private var progressDialog: Dialog? = null
    /**
     * The latest alert dialog; its own show listener reads it back to reach the buttons and
     * window.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Shared by both show methods and overwritten on each call, so it only ever holds the builder
     * of the most recent dialog.
     */
    private var alertBuilder: AlertDialog.Builder? = null

    /**
     * Shows an Alert Dialog with a message, the action to perform on positive and neg. button
     * click described by the implementation passed in
     */
    fun showAlertDialog(
        context: AppCompatActivity,
        title: String,
        message: String,
        positiveLabel: String,
        positiveOnClick: DialogInterface.OnClickListener,
        negativeLabel: String? = null,
        negativeOnClick: DialogInterface.OnClickListener? = null,
        cancel: Boolean
    ) {
        // The builder is wrapped in the theme from ThemeManager; the !! throws
        // NullPointerException if no theme id is available.
        alertBuilder = AlertDialog.Builder(
            ContextThemeWrapper(
                context,
                ThemeManager.getThemeResId()!!
            )
        )
        alertBuilder!!.setTitle(title)
        alertBuilder!!.setMessage(message)
        // With cancel false, Back and taps outside do not close the dialog; only a button or
        // dismissAlertDialog does.
        alertBuilder!!.setCancelable(cancel)
        // Add option for positive button click
        alertBuilder!!.setPositiveButton(positiveLabel, positiveOnClick)
        // Add option for negative button (optional), check first if it is null
        if (negativeLabel != null || negativeOnClick != null) {
            // The negative button is added when either the label or the listener is given, e.g. a
            // label with no listener gives a button that only closes the dialog.
            alertBuilder!!.setNegativeButton(negativeLabel, negativeOnClick)
        }
        // Create the alert dialog, set its width
        // and show it
        alertDialog = alertBuilder!!.create()
        // Button colors and width are applied in the show listener because the dialog's buttons
        // and window layout only exist once the dialog has been created during show.
        alertDialog!!.setOnShowListener {
            if (negativeLabel != null || negativeOnClick != null) {
                // Same test as when building, so getButton is asked for the negative button only
                // when one was added.
                alertDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                    getThemeAttrValue(
                        context,
                        android.R.attr.textColorSecondary
                    )
                )
            }
            // The positive button takes the theme's colorAccentSecondary, resolved through the
            // instance getThemeAttrValue, which forwards to the companion.
            alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(getThemeAttrValue(context, R.attr.colorAccentSecondary))
            // Width is the value from AppState.getStartedEvent times 0.8, truncated, e.g. 1080
            // gives 864; height wraps the content. The !! throws if that value is null.
            alertDialog!!.window!!.setLayout(
                (AppState.getStartedEvent()!! * 0.8).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // Closing the progress dialog first keeps the spinner from staying up behind the alert
        // that usually follows a finished task.
        dismissProgressDialog()
        // The animation is set on the window attributes before show so the entry animation uses
        // it.
        alertDialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        alertDialog!!.show()
    }


    /**
     * Shows a progress spinner dialog with a descriptive message
     */
    fun showProgressDialog(
        context: AppCompatActivity,
        message: String
    ) {
        // This replaces whatever builder showAlertDialog left in the shared field.
        alertBuilder =
            AlertDialog.Builder(
                ContextThemeWrapper(
                    context,
                    ThemeManager.getThemeResId()!!
                )
            )
        val factory = LayoutInflater.from(context)
        // Inflated without a parent; the dialog's window, sized in the show listener below,
        // decides the final size.
        val viewDialog: View = factory.inflate(R.layout.dg_progress, null)
        // setTextValue is null-safe, so if the layout lacks that id the message is silently not
        // set.
        setTextValue(viewDialog.findViewById(R.id.tv_message_sssrogresss), message)
        alertBuilder!!.setView(viewDialog)
        // A dialog still showing from an earlier call is closed before its reference is replaced.
        dismissProgressDialog()
        progressDialog = alertBuilder!!.create()
        // Not cancelable: the user cannot close it; only dismissProgressDialog, or
        // showAlertDialog, which calls it, closes it.
        progressDialog!!.setCancelable(false)
        progressDialog!!.setOnShowListener {
            // Same 80% width rule as the alert dialog, applied once the window exists.
            progressDialog!!.window!!.setLayout(
                (AppState.getStartedEvent()!! * 0.8).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        progressDialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        progressDialog!!.show()
    }

    /**
     * Dismisses the progress dialog
     */
    fun dismissProgressDialog() {
        // Does nothing if no progress dialog has been shown yet; the field keeps its reference
        // after dismissal.
        progressDialog?.dismiss()
    }

    /**
     * Dismisses the alert dialog
     */
    fun dismissAlertDialog() {
        // Does nothing if showAlertDialog has not been called on this instance.
        alertDialog?.dismiss()
    }

    /**
     * Loads an image from a URL if one is given, else from a resource
     */
    fun loadImage(view: ImageView?, res: Int?, url: String?) {
        // A non-null url always wins; res is loaded only when url is null, e.g. url "a" with res 5
        // loads "a". Both branches require a non-null view, since view!! throws otherwise.
        url?.let {
            requestManager
                .load(it)
                .into(view!!)
        } ?: run {
            requestManager
                .load(res)
                .into(view!!)
        }
    }

    /*
     * Callers also reach the stateless helpers through a UiHelper instance; these hand on to the
     * companion ones (JVM names differ from the static forms).
     */
    @JvmName("setTextValueOf") fun setTextValue(view: TextView?, value: String) = Companion.setTextValue(view, value)
    @JvmName("showViewOf") fun showView(view: View?) = Companion.showView(view)
    @JvmName("hideViewOf") fun hideView(view: View?) = Companion.hideView(view)
    @JvmName("hideViewGoneOf") fun hideViewGone(view: View?) = Companion.hideViewGone(view)
    /**
     * showViewObject and hideViewGoneObject are aliases that forward to the same companion
     * showView and hideViewGone.
     */
    @JvmName("showViewObjectOf") fun showViewObject(view: View?) = Companion.showView(view)
    @JvmName("hideViewGoneObjectOf") fun hideViewGoneObject(view: View?) = Companion.hideViewGone(view)
    @JvmName("setViewEnabledOf") fun setViewEnabled(view: View?, enabled: Boolean) = Companion.setViewEnabled(view, enabled)
    @JvmName("setImageResourceIdOf") fun setImageResourceId(view: ImageView?, img: Int) = Companion.setImageResourceId(view, img)
    /**
     * showAlertDialog resolves its button colors through this forwarder.
     */
    @JvmName("getThemeAttrValueOf") fun getThemeAttrValue(context: Context, attr: Int) = Companion.getThemeAttrValue(context, attr)
    @JvmName("setupRecyclerViewOf") fun setupRecyclerView(rv: RecyclerView, isVertical: Boolean, useDecorations: Boolean) =
        Companion.setupRecyclerView(rv, isVertical, useDecorations)
    @JvmName("getAppColorOf") fun getAppColor(colorId: Int) = Companion.getAppColor(colorId)
    @JvmName("getColorFromAttrOf") fun getColorFromAttr(view: View, attr: Int) = Companion.getColorFromAttr(view, attr)
    @JvmName("getDrawableResourceIdOf") fun getDrawableResourceId(context: Context, resName: String) =
        Companion.getDrawableResourceId(context, resName)
    @JvmName("setViewBackgroundColorOf") fun setViewBackgroundColor(view: View?, colorId: Int) = Companion.setViewBackgroundColor(view, colorId)
    @JvmName("setTextColorResOf") fun setTextColorRes(view: TextView?, colorId: Int) = Companion.setTextColorRes(view, colorId)
    @JvmName("setRefreshingOf") fun setRefreshing(view: SwipeRefreshLayout?, isRefreshing: Boolean) = Companion.setRefreshing(view, isRefreshing)
    @JvmName("isRefreshingOf") fun isRefreshing(view: SwipeRefreshLayout) = Companion.isRefreshing(view)
    @JvmName("setRefreshColorOf") fun setRefreshColor(view: SwipeRefreshLayout?, colorId: Int) = Companion.setRefreshColor(view, colorId)
    @JvmName("setRefreshSchemeColorsOf") fun setRefreshSchemeColors(view: SwipeRefreshLayout?, colorId: Int) =
        Companion.setRefreshSchemeColors(view, colorId)
    @JvmName("setImageTintOf") fun setImageTint(imageView: ImageView?, colorId: Int) = Companion.setImageTint(imageView, colorId)
    @JvmName("setHtmlTextOf") fun setHtmlText(view: TextView?, html: String) = Companion.setHtmlText(view, html)
    @JvmName("getThemeAttrValueFromViewOf") fun getThemeAttrValueFromView(view: View?, attr: Int) =
        Companion.getThemeAttrValueFromView(view, attr)
    @JvmName("setEditTextValueOf") fun setEditTextValue(editText: TextInputEditText, text: String) =
        Companion.setEditTextValue(editText, text)
    /**
     * The one instance helper that forwards to nothing; it reads the string from the given context
     * rather than the application context used by getStringResource.
     */
    fun getResourceString(context: Context, id: Int): String = context.getString(id)
    @JvmName("clearInputTextOf") fun clearInputText(editText: TextInputEditText) = Companion.clearInputText(editText)
    @JvmName("moveCursorToEndOf") fun moveCursorToEnd(view: TextInputEditText?) = Companion.moveCursorToEnd(view)

    companion object {
        /**
         * Prefix before a resource
         */
        private var drawablePrefix = "@drawable/"

        /**
         * Converts a Drawable to Bitmap
         */
        @JvmStatic
        fun drawableToBitmap(drawable: Drawable): Bitmap {
            // The bitmap takes the drawable's intrinsic size; drawables reporting no intrinsic
            // size (-1) make createBitmap throw IllegalArgumentException.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Bounds are set to the whole bitmap so the drawable fills it when drawn.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * Gets the Home menu item
         */
        @JvmStatic
        fun getHomeMenuItem(navigation: BottomNavigationView): MenuItem {
            // Looks the item up by the fixed R.id.navigation_home in the view's menu.
            return navigation.menu.findItem(R.id.navigation_home)
        }

        /**
         * Finds fragment by tag
         */
        @JvmStatic
        fun findFragmentByTag(fmgr: FragmentManager, tag: String): Fragment? {
            return fmgr.findFragmentByTag(tag)
        }

        /**
         * Gets the default ActionBar size
         */
        @JvmStatic
        fun getActionBarSize(context: AppCompatActivity): Int {
            val tv = TypedValue()
            // Passing true resolves references, so tv.data holds the final dimension;
            // complexToDimensionPixelSize then converts it with the display metrics, e.g. 56dp at
            // density 3 gives 168 px.
            context.theme.resolveAttribute(
                android.R.attr.actionBarSize,
                tv,
                true
            )
            return TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        }

        /**
         * Returns an drawable resource ID from its name
         */
        @JvmStatic
        fun getDrawableResourceId(context: Context, resName: String): Int {
            // Builds the name as drawablePrefix plus resName, e.g. "ic_star" becomes
            // "@drawable/ic_star", and looks it up in this app's package; getIdentifier returns 0
            // when nothing matches.
            return context.resources.getIdentifier(
                UiHelper.drawablePrefix + resName,
                null,
                context.packageName
            )
        }

        /**
         * Returns a drawable from its resource Integer value
         */
        @JvmStatic
        fun getDrawableById(
            context: Context,
            drawableId: Int
        ): Drawable? {
            // An id of 0, as returned by getDrawableResourceId for an unknown name, gives null
            // instead of a lookup that would throw Resources.NotFoundException.
            val res = if (drawableId != 0) context.getDrawable(drawableId) else null
            return res
        }

        /**
         * Gets a color by a resource value
         */
        @JvmStatic
        fun getColorFromAttr(
            view: View,
            attr: Int
        ): Int? {
            // attr is passed to ContextCompat.getColor as a color resource id and resolved against
            // the view's context.
            return ContextCompat.getColor(view.context, attr)
        }

        /**
         * Gets the value of a theme attribute
         */
        @JvmStatic
        fun getThemeAttrValue(context: Context, attr: Int): Int {
            val typedValue = TypedValue()
            val theme: Resources.Theme = context.theme
            // resolveAttribute fills typedValue only when the theme defines attr; otherwise data
            // stays at its default 0, which is then returned.
            theme.resolveAttribute(attr, typedValue, true)
            return typedValue.data
        }

        /**
         * Gets the value of a theme attribute, given a view object
         */
        @JvmStatic
        fun getThemeAttrValueFromView(view: View?, attr: Int): Int? {
            val typedValue = TypedValue()
            // Requires a non-null view, since the view's context supplies the theme.
            val theme: Resources.Theme = view!!.context.theme
            theme.resolveAttribute(attr, typedValue, true)
            return typedValue.data
        }

        /**
         * Formats a string with the default locale
         */
        @JvmStatic
        fun formatString(str: String): String {
            return String.format(Locale.getDefault(), "%s", str)
        }

        /**
         * Gets a string from string resource
         */
        @JvmStatic
        fun getStringResource(id: Int): String {

            // Uses the application context, so it works without an Activity but reads the app-wide
            // configuration, not any Activity-level overrides.
            return AppState.getAppComponent().applicationContext().getString(id)
        }

        /**
         * Set animation for BottomSheetDialog
         */
        @JvmStatic
        fun setBottomSheetAnimation(dialog: Dialog) {
            // Requires the dialog to have a window; the BSAnimation style then drives its enter
            // and exit animations.
            dialog.window!!.attributes.windowAnimations = R.style.BSAnimation
        }

        /**
         * Makes a view visible
         */
        @JvmStatic
        fun showView(view: View?) {
            // A null view fails both comparisons, so nothing happens; a view already VISIBLE is
            // also left alone.
            if ((view?.visibility == View.GONE) || (view?.visibility == View.INVISIBLE)) {
                view.visibility = View.VISIBLE
            }
        }

        // Alias of showView, kept for Java callers that use the Object-suffixed name.
        @JvmStatic
        fun showViewObject(view: View?) = showView(view)

        @JvmStatic
        fun hideViewGoneObject(view: View?) = hideViewGone(view)

        // Short extension forms; being companion members, they are usable outside this class only
        // where the companion's members are imported.
        fun View.show() = showView(this)

        fun View.hideGone() = hideViewGone(this)

        /*
         * Extension forms of the helpers, for callers that import them from the companion.
         */
        @JvmName("showViewExt") fun View.showView() = showView(this)

        // The one-argument call picks the companion function taking a View?, not this
        // zero-argument extension, so it does not recurse; the other extensions below resolve the
        // same way.
        @JvmName("hideViewGoneExt") fun View.hideViewGone() = hideViewGone(this)

        // Forwards to the null-safe setTextValue with this view as the target.
        @JvmName("setTextValueExt") fun TextView.setTextValue(value: String) = setTextValue(this, value)

        @JvmName("setupRecyclerViewExt") fun RecyclerView.setupRecyclerView(isVertical: Boolean, useDecorations: Boolean) =
            setupRecyclerView(this, isVertical, useDecorations)

        @JvmName("setRefreshColorExt") fun SwipeRefreshLayout.setRefreshColor(colorId: Int) = setRefreshColor(this, colorId)

        @JvmName("setRefreshSchemeColorsExt") fun SwipeRefreshLayout.setRefreshSchemeColors(colorId: Int) =
            setRefreshSchemeColors(this, colorId)

        // Carries over setRefreshing's rule of changing the state only when it differs.
        fun SwipeRefreshLayout.setRefreshingState(refreshing: Boolean) = setRefreshing(this, refreshing)

        fun SwipeRefreshLayout.isRefreshingState() = isRefreshing(this)

        /**
         * Makes a view invisible
         */
        @JvmStatic
        fun hideView(view: View?) {
            // VISIBLE or GONE becomes INVISIBLE, so the view keeps its layout space; a null view
            // does nothing.
            if ((view?.visibility == View.GONE) || (view?.visibility == View.VISIBLE)) {
                view.visibility = View.INVISIBLE
            }
        }

        /**
         * Visibility " GONE "
         */
        @JvmStatic
        fun hideViewGone(view: View?) {
            // VISIBLE or INVISIBLE becomes GONE, which removes the view's space from the layout; a
            // null view does nothing.
            if ((view?.visibility == View.VISIBLE) || (view?.visibility == View.INVISIBLE)) {
                view.visibility = View.GONE
            }
        }

        /**
         * Sets height of a view
         */
        @JvmStatic
        fun setViewHeight(view: View, height: Double) {
            // A view that has no layout params yet is left unchanged.
            val layoutParams: ViewGroup.LayoutParams? = view.layoutParams
            layoutParams?.let {
                // The height is truncated toward zero, e.g. 120.9 becomes 120 px; reassigning the
                // params makes the view lay out again.
                it.height = height.toInt()
                view.layoutParams = layoutParams
            }
        }


        /**
         * Used to set a base background drawable for a view
         */
        @JvmStatic
        fun setViewBackground(view: View, drawable: Drawable) {
            view.background = drawable
        }

        /**
         * Enables or disables a view
         */
        @JvmStatic
        fun setViewEnabled(view: View?, enabled: Boolean) {
            view?.let {
                // A null view is ignored.
                it.setEnabled(enabled)
            }
        }

        /**
         * Clears text from EditText
         */
        @JvmStatic
        fun clearText(editText: EditText) {
            // Clears the existing Editable in place; the !! requires the EditText to have text
            // set.
            editText.text!!.clear()
        }

        /**
         * Clears text from TextInputEditText
         */
        @JvmStatic
        fun clearInputText(editText: TextInputEditText) {
            // Same in-place clear for TextInputEditText, used by the instance clearInputText.
            editText.text!!.clear()
        }

        /**
         * Scales an ImageView x and y
         */
        @JvmStatic
        fun setImageScale(view: ImageView, x: Float, y: Float) {
            // 1f on both axes restores the original size; values scale around the view's pivot.
            view.scaleX = x
            view.scaleY = y
        }

        @JvmStatic
        fun setImageResourceId(view: ImageView?, img: Int) {
            // A null view is ignored; img must be a drawable resource id.
            view?.setImageResource(img)
        }


        /**
         * Sets a rating for a RatingBar
         */
        @JvmStatic
        fun setRating(view: RatingBar, rateFloat: Float) {
            view.rating = rateFloat
        }

        /**
         * Clears a Spinners' focus
         */
        @JvmStatic
        fun clearSpinnerFocus(view: Spinner) {
            view.clearFocus()
        }

        /**
         * Checks a Switch
         */
        @JvmStatic
        fun checkSwitch(view: Switch) {
            view.isChecked = true
        }

        /**
         * Sets HTML formatted text on a TextView
         */
        @JvmStatic
        fun setHtmlText(view: TextView?, html: String) {
            view?.let {
                // API 24 and above use the flags overload; the legacy mode gives the same block
                // separation as the one-argument form used on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    it.text = Html.fromHtml(html)
                }
            }
        }

        @JvmStatic
        fun setImageRes(view: ImageView?, img: Int) = setImageResourceId(view, img)

        /**
         * Sets text color
         */
        @JvmStatic
        fun setTextColorRes(view: TextView?, colorId: Int) {
            view?.let {
                // setTextColor takes a resolved color value, not a resource id, so callers pass
                // colors such as those from getAppColor.
                it.setTextColor(colorId)
            }
        }

        /**
         * Sets text for a TextView
         */
        @JvmStatic
        fun setTextValue(view: TextView?, value: String) {
            // A null view is ignored, which is why callers can pass findViewById results directly.
            view?.let {
                it.text = value
            }
        }

        /**
         * Moves a TextInputEditText's cursor to the end
         */
        @JvmStatic
        fun moveCursorToEnd(view: TextInputEditText?) {
            view?.let {
                // Placing the selection at the text length puts the cursor after the last
                // character, e.g. "abc" gives 3.
                val length = it.text!!.length
                it.setSelection(length);
            }
        }

        /**
         * Shows a PopupMenu
         */
        @JvmStatic
        fun showPopupMenu(
            activity: AppCompatActivity,
            menu: Int,
            anchor: View,
            menuCallback: MenuBuilder.Callback,
            dismissListener: PopupWindow.OnDismissListener
        ) {
            // Only the popup is themed with PopupMenuStyle; the menu itself is built from the
            // plain activity.
            val context: Context = ContextThemeWrapper(
                activity,
                R.style.PopupMenuStyle
            )
            val menuBuilder = MenuBuilder(activity)
            MenuInflater(activity).inflate(menu, menuBuilder)
            val menuPopupHelper = MenuPopupHelper(context, menuBuilder, anchor)
            // Makes menu item icons show in the popup, which is not the default.
            menuPopupHelper.setForceShowIcon(true)
            // Item clicks are reported to menuCallback through the menu builder; dismissals go to
            // dismissListener.
            menuBuilder.setCallback(menuCallback)
            menuPopupHelper.setOnDismissListener(dismissListener)
            menuPopupHelper.show()
        }

        /**
         * Inflates a Toast and shows it
         */
        @JvmStatic
        fun showToast(context: AppCompatActivity, message: String) {
            // A short toast with a custom inflated view; the message is put into that view's
            // tv_toast_message text.
            val toast = Toast(context)
            toast.setDuration(Toast.LENGTH_SHORT);
            val view: View = context.layoutInflater.inflate(R.layout.toast, null)
            toast.setView(view)
            setTextValue(view.findViewById(R.id.tv_toast_message), message)
            toast.show()
        }

        /**
         * Changes CardView's background color
         */
        @JvmStatic
        fun setCardColor(view: CardView?, colorId: Int) {
            view?.let {
                // colorId is passed as a color value to setCardBackgroundColor; a null card is
                // ignored.
                it.setCardBackgroundColor(colorId)
            }
        }

        /**
         * Closes a DrawerView
         */
        @JvmStatic
        fun closeDrawer(view: DrawerLayout) {
            // Closes the drawer at the START edge; DrawerLayout throws IllegalArgumentException if
            // it has no drawer with that gravity.
            view.closeDrawer(GravityCompat.START)
        }

        /**
         * Removes all fragments from view
         */
        @JvmStatic
        fun removeAllFragments(fragmentManager: FragmentManager) {
            // Each fragment is removed in its own transaction, committed synchronously with
            // commitNow.
            val fragments = fragmentManager.getFragments()
            for (fragment: Fragment in fragments) {
                fragmentManager.beginTransaction().remove(fragment).commitNow()
            }
        }

        /**
         * Hides all fragments from view
         */
        @JvmStatic
        fun hideAllFragments(fragmentManager: FragmentManager) {
            val fragments = fragmentManager.getFragments()
            for (fragment: Fragment in fragments) {
                // Hidden fragments stay added and keep their state; showFragment brings one back.
                fragmentManager.beginTransaction().hide(fragment).commitNow()
            }
        }

        /**
         * Replaces all current fragments with the given ones
         */
        @JvmStatic
        fun replaceFragments(
            fragmentManager: FragmentManager,
            id: Int,
            fragments: List<Fragment>,
            tags: List<String>
        ) {
            try {
                // Existing fragments are removed one by one first, then the new ones are added in
                // a single transaction.
                val removeFragments = fragmentManager.getFragments()
                for (f: Fragment in removeFragments) {
                    fragmentManager.beginTransaction().remove(f).commitNow()
                }
                val ft = fragmentManager.beginTransaction()
                for (i in fragments.indices) {
                    val fragment = fragments[i]
                    // fragments[i] gets tags[i]; if tags is shorter, the exception is caught and
                    // logged after the removals have already been committed, leaving the container
                    // empty.
                    ft.add(id, fragment, tags[i])
                }
                // commitNow applies the additions before returning, so findFragmentByTag sees them
                // right after this call.
                ft.commitNow()
            } catch (ex: Exception) {
                ConstantsHolder.logException(ex)
            }
        }

        /**
         * Shows a fragment
         */
        @JvmStatic
        fun showFragment(
            fragmentManager: FragmentManager,
            fragment: Fragment
        ) {
            try {
                // Unlike the other fragment helpers this uses commit, so the fragment is shown on
                // a later pass, with a fade.
                fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .show(fragment)
                    .commit()
            } catch (ex: Exception) {
                ConstantsHolder.logException(ex)
            }
        }

        /**
         * Sets a linear layout manager and optional dividers on a RecyclerView
         */
        @JvmStatic
        fun setupRecyclerView(
            rv: RecyclerView,
            isVertical: Boolean,
            useDecorations: Boolean
        ) {
            // Items are never laid out in reverse in either orientation.
            val layoutManager =
                if (isVertical) LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false) else
                    LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
            rv.layoutManager = layoutManager
            // The dividers follow the layout manager's orientation; each call adds another
            // decoration, so the RecyclerView would get one divider set per call.
            if (useDecorations) rv.addItemDecoration(
                DividerItemDecoration(
                    rv.context,
                    layoutManager.orientation
                )
            )
        }

        /**
         * Sets the progress background color for a SwipeRefreshLayout
         */
        @JvmStatic
        fun setRefreshColor(view: SwipeRefreshLayout?, colorId: Int) {
            view?.let {
                // Sets the background color of the refresh indicator's circle as a color value; a
                // null layout is ignored.
                it.setProgressBackgroundColorSchemeColor(colorId)
            }
        }


        @JvmStatic
        fun setRefreshBackgroundColor(view: SwipeRefreshLayout?, colorId: Int) = setRefreshColor(view, colorId)

        /**
         * Replays the RecyclerView's layout animation on its next layout
         */
        @JvmStatic
        fun runLayoutAnimation(rv: RecyclerView) {
            // Only schedules: the animation plays on the next layout pass, and only if the
            // RecyclerView has a layout animation set.
            rv.scheduleLayoutAnimation()
        }

        /**
         * Changes the refreshing state only if it differs from the current one
         */
        @JvmStatic
        fun setRefreshing(view: SwipeRefreshLayout?, isRefreshing: Boolean) {
            // Writes the state only when it differs, e.g. current true and requested false gives
            // true == true, so it sets false. Requires a non-null view.
            if (view!!.isRefreshing == !isRefreshing) {
                view.isRefreshing = isRefreshing
            }
        }


        /**
         * Adds a count badge to a navigation item, or removes it when the count is 0
         */
        @JvmStatic
        fun setBadgeCount(itemView: BottomNavigationItemView, count: Int) {
            // A count of 0 removes the child at index 2; if there is no such child, the exception
            // is logged and the method returns.
            if (count == 0) {
                try {
                    // The badge is the third child of the item view
                    itemView.removeViewAt(2)
                } catch (ex: Exception) {
                    ConstantsHolder.logException(ex)
                }
                return
            } else {
                val badge = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.template_nav_badge, itemView, false)
                // Counts above 99 show "99+", e.g. 150 gives "99+" and 42 gives "42"; negative
                // counts are shown as their number.
                if (count > 99) {
                    badge.findViewById<TextView>(R.id.tv_badge).text = "99+"
                } else {
                    badge.findViewById<TextView>(R.id.tv_badge).text = count.toString()
                }
                // A badge already shown is replaced, not covered.
                if (itemView.childCount > 2) itemView.removeViewAt(2)
                // The new badge is appended, so after the removal above it becomes the child at
                // index 2 again.
                itemView.addView(badge)
            }

        }

        @JvmStatic
        fun setSelectedItem(
            navigation: BottomNavigationView,
            id: Int
        ) {
            // Setting the selected id behaves like tapping the item, so the navigation listener
            // runs too.
            navigation.selectedItemId = id
        }

        @JvmStatic
        fun setNavigationListener(
            navigation: BottomNavigationView,
            listener: BottomNavigationView.OnNavigationItemSelectedListener
        ) {
            // Replaces any listener set earlier on this view.
            navigation.setOnNavigationItemSelectedListener(listener)
        }


        @JvmStatic
        fun setEditTextValue(editText: TextInputEditText, text: String) {
            // The text is wrapped in a new Editable before being set; the cursor is not moved,
            // which moveCursorToEnd does separately.
            val factory: Editable.Factory = Editable.Factory.getInstance()
            editText.text = factory.newEditable(text)
        }

        /**
         * Returns whether the layout is refreshing
         */
        @JvmStatic
        fun isRefreshing(view: SwipeRefreshLayout) = view.isRefreshing

        /**
         *    Scheme colors for a SwipeRefreshLayout
         */
        @JvmStatic
        fun setRefreshSchemeColors(view: SwipeRefreshLayout?, colorId: Int) {
            // A single color is passed, so the spinning indicator uses only that one color.
            view?.setColorSchemeColors(colorId)
        }

        /**
         * Gets a color from its resource ID using the application context
         */
        @JvmStatic
        fun getAppColor(colorId: Int) = ContextCompat.getColor(
            AppState.getAppComponent().applicationContext(),
            colorId
        )


        /**
         * Gets a bitmap from a Drawable resource ID
         */
        @JvmStatic
        fun getBitmapFromDrawable(context: Context, @DrawableRes drawableId: Int) =
            AppCompatResources.getDrawable(context, drawableId)?.toBitmap()!!

        /**
         * Removes the shadow (elevation) from a view
         */
        @JvmStatic
        fun removeElevation(view: View) {
            // Elevation 0 drops the shadow the platform draws for elevated views.
            view.setElevation(0f)
        }

        /**
         * Sets a color filter on an ImageView
         */
        @JvmStatic
        fun setImageTint(imageView: ImageView?, colorId: Int) {
            imageView?.let {
                // setColorFilter with a color value tints the image using the default SRC_ATOP
                // mode; a null view is ignored.
                it.setColorFilter(colorId)
            }
        }

        @JvmStatic
        fun inflateLayout(context: Context, resource: Int): View {
            // The context must be an AppCompatActivity or the cast throws ClassCastException; the
            // view is inflated without a parent.
            return (context as AppCompatActivity).layoutInflater.inflate(resource, null)
        }

        /**
         * Sets a background color for a view
         */
        @JvmStatic
        fun setViewBackgroundColor(view: View?, colorId: Int) {
            // colorId is a color value, not a resource id; a null view is ignored.
            view?.setBackgroundColor(colorId)
        }

        /**
         * Sets a background resource for a view
         */
        @JvmStatic
        fun setViewBackgroundResource(view: View?, resId: Int) {
            // Unlike setViewBackgroundColor, this takes a resource id, such as a drawable or color
            // resource.
            view?.setBackgroundResource(resId)
        }

        /**
         * Opens a DrawerView
         */
        @JvmStatic
        fun openDrawer(view: DrawerLayout) {
            // Opens the drawer at the START edge; it throws IllegalArgumentException if the layout
            // has no such drawer.
            view.openDrawer(GravityCompat.START)
        }

        /**
         * Gets whether the start drawer of the DrawerLayout is open
         *
         * @return true if the drawer is open, false if it is closed
         */
        @JvmStatic
        fun isDrawerOpen(drawer: DrawerLayout): Boolean {
            // Checks the drawer at the START edge, the same one that openDrawer and closeDrawer
            // use.
            return drawer.isDrawerOpen(GravityCompat.START)
        }

    }
}
