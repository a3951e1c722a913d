/*
 * Wraps Android activity, intent, string and view calls in thin helpers that delegate to the
 * platform or to UiHelper. Many helpers come in two forms: a @JvmStatic function that takes the
 * receiver as a parameter, and an extension function. Where those two forms would compile to the
 * same JVM method, the extension gets a different @JvmName. Top-level functions after the object
 * repeat some of the helpers for callers that import them straight from the package. Apart from
 * its fields, the object stores no state: currentActivity is set by setActivity, and the
 * connectivity fields are written and read by other code.
 */
package com.velsaro.fpm.view.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velsaro.fpm.di2.AppState
import java.util.Locale
import kotlin.reflect.KClass

/**
 * Activity, intent and resource helpers. Each one is callable as ViewUtils.x(receiver, ...) and,
 * where callers use it so, as an extension on the receiver.
 */
object ViewUtils {
    /**
     * The activity this instance was last set up with, and the connectivity state read by
     * BaseActivity's connectivity receiver.
     */
    private var currentActivity: AppCompatActivity? = null
    var connectivityManager: ConnectivityManager? = null
    @Suppress("DEPRECATION")
    var networkInfo: NetworkInfo? = null

    @JvmStatic
    fun setActivity(activity: AppCompatActivity) {
        // The object keeps a reference to this activity until the next call replaces it.
        currentActivity = activity
    }

    @JvmStatic
    fun getResourceString(context: Context, id: Int): String = context.getString(id)

    @JvmStatic
    fun getLocalizedString(context: Context, id: Int): String = context.getString(id)

    /**
     * Being infix, the call can be written as `context resString id`.
     */
    infix fun Context.resString(id: Int): String = getString(id)

    /**
     * Without the rename, this extension and the static getResourceString would both compile to
     * getResourceString(Context, int) and clash.
     */
    @JvmName("getResourceStringExt")
    fun Context.getResourceString(id: Int): String = getString(id)

    /**
     * With the "%s" pattern the result is the value's own text; the locale comes from the
     * configuration and falls back to Locale.getDefault() when that is null.
     */
    @JvmStatic
    fun formatWithLocale(context: Context, value: String): String =
        String.format(context.resources.configuration.locale ?: Locale.getDefault(), "%s", value)

    /**
     * Starts the activity of [target] with [extras]; with [finish] the caller is finished.
     */
    @JvmStatic
    fun startActivity(activity: AppCompatActivity, target: KClass<*>, extras: Bundle, finish: Boolean) {
        // Every key in extras is copied into the intent.
        activity.startActivity(Intent(activity, target.java).putExtras(extras))
        // Finishing after the start means Back does not return to the caller.
        if (finish) activity.finish()
    }

    /**
     * Renamed for the same JVM signature clash as the static form.
     */
    @JvmName("startActivityExt")
    fun AppCompatActivity.startActivity(target: KClass<*>, extras: Bundle, finish: Boolean) =
        startActivity(this, target, extras, finish)

    @JvmStatic
    fun startActivityForResult(activity: AppCompatActivity, target: KClass<*>, extras: Bundle, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, target.java).putExtras(extras), requestCode)
    }

    @JvmName("startActivityForResultExt")
    fun AppCompatActivity.startActivityForResult(target: KClass<*>, extras: Bundle, requestCode: Int) =
        startActivityForResult(this, target, extras, requestCode)

    /**
     * Starts [target] and finishes the caller. [clearTask] starts it as the only activity of a
     * new task; [animate] fades between the two screens.
     */
    @JvmStatic
    fun startActivityAndFinish(
        activity: AppCompatActivity, target: KClass<*>, extras: Bundle, clearTask: Boolean, animate: Boolean
    ) {
        val intent = Intent(activity, target.java).putExtras(extras)
        // Assigning the flags replaces any flags already on the intent, so the target starts alone
        // in a new task.
        if (clearTask) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        // The fade is requested right after startActivity so that it applies to this transition.
        if (animate) activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // The caller is finished in every case, whatever the flags.
        activity.finish()
    }

    @JvmStatic
    fun finishActivity(activity: AppCompatActivity) = activity.finish()

    @JvmStatic
    fun recreateActivity(activity: AppCompatActivity) = activity.recreate()

    /**
     * Starts the same activity anew, with its intent, and finishes this one.
     */
    @JvmStatic
    fun restartActivity(activity: AppCompatActivity) {
        // The copied intent keeps the same component and extras, so the same screen opens with the
        // same input.
        activity.startActivity(Intent(activity.intent))
        activity.finish()
    }

    /**
     * Starts the app's launcher activity in a new task, which ends the current one.
     */
    @JvmStatic
    fun restartApp(activity: AppCompatActivity) {
        // The `!!` throws if the package has no launcher activity.
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        // Clearing the task leaves the launcher activity as the only one running.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Hands an activity result on to every fragment of [fragmentManager].
     */
    @JvmStatic
    fun dispatchActivityResult(fragmentManager: FragmentManager, requestCode: Int, resultCode: Int, data: Intent?) {
        // Every fragment in the manager gets every result, so each fragment has to check the
        // request code itself, as TeamFragment and TransferFragment do.
        for (fragment in fragmentManager.fragments) fragment.onActivityResult(requestCode, resultCode, data)
    }

    @JvmName("dispatchActivityResultExt")
    fun FragmentManager.dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        dispatchActivityResult(this, requestCode, resultCode, data)

    @JvmStatic
    fun sendBroadcast(context: Context, action: String, extras: Bundle) {
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtras(extras))
    }

    @JvmStatic
    fun intentFilterFor(action: String): IntentFilter = IntentFilter(action)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun connectivityChangeFilter(): IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    @JvmStatic
    fun getVersionName(): String {
        // appComponent must be set before this call, or the `!!` throws.
        val context = AppState.appComponent!!.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    @JvmStatic
    fun openUrl(activity: AppCompatActivity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens the store page of [packageName].
     */
    @JvmStatic
    fun openPackageLink(activity: AppCompatActivity, packageName: String) {
        // The argument is parsed as the URI itself, so it has to be a complete link that a viewer
        // activity can open.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(packageName)))
    }

    @JvmStatic
    fun sendEmail(activity: AppCompatActivity, address: String) {
        // ACTION_SENDTO with a mailto URI asks for an email app, with the address already filled
        // in.
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }

    @JvmStatic
    fun uncheckSwitch(view: Switch) {
        view.isChecked = false
    }

    @JvmStatic
    fun showView(view: View?) = UiHelper.showView(view)

    /**
     * Renamed because it would otherwise clash on the JVM with the static showView(View).
     */
    @JvmName("showViewExt")
    fun View.showView() = UiHelper.showView(this)

    @JvmStatic
    fun hideViewGone(view: View?) = UiHelper.hideViewGone(view)

    /**
     * Renamed for the same clash with the static hideViewGone(View).
     */
    @JvmName("hideViewGoneExt")
    fun View.hideViewGone() = UiHelper.hideViewGone(this)

    fun TextView.setTextValue(value: String) = UiHelper.setTextValue(this, value)

    @JvmStatic
    fun setupRecyclerView(rv: RecyclerView, isVertical: Boolean, useDecorations: Boolean) =
        UiHelper.setupRecyclerView(rv, isVertical, useDecorations)

    /**
     * Renamed because it would otherwise clash on the JVM with the static setupRecyclerView of the
     * same parameters.
     */
    @JvmName("setupRecyclerViewExt")
    fun RecyclerView.setupRecyclerView(isVertical: Boolean, useDecorations: Boolean) =
        UiHelper.setupRecyclerView(this, isVertical, useDecorations)

    fun Context.inflateLayout(resource: Int): View = UiHelper.inflateLayout(this, resource)

    fun getThemeAttrValue(context: Context, attr: Int): Int = UiHelper.getThemeAttrValue(context, attr)

    fun SwipeRefreshLayout.isLayoutRefreshing(): Boolean = UiHelper.isRefreshing(this)

    fun SwipeRefreshLayout.setRefreshingState(refreshing: Boolean) = UiHelper.setRefreshing(this, refreshing)

    fun SwipeRefreshLayout.setRefreshColor(colorId: Int) = UiHelper.setRefreshColor(this, colorId)

    fun SwipeRefreshLayout.setRefreshSchemeColors(colorId: Int) = UiHelper.setRefreshSchemeColors(this, colorId)
}

/* Top-level forms imported directly from the package. */

fun getResourceString(context: Context, id: Int): String = context.getString(id)

/**
 * Same result as getResourceString above, under another name.
 */
fun getStringResource(context: Context, id: Int): String = context.getString(id)

/**
 * A package-level copy of the object's extension, so callers can use it without importing
 * ViewUtils members.
 */
fun AppCompatActivity.startActivity(target: KClass<*>, extras: Bundle, finish: Boolean) =
    ViewUtils.startActivity(this, target, extras, finish)

fun View.hideViewGone() = UiHelper.hideViewGone(this)

fun View.showView() = UiHelper.showView(this)

fun TextView.setTextValue(value: String) = UiHelper.setTextValue(this, value)

fun TextView.setTextColorValue(color: Int) = UiHelper.setTextColorRes(this, color)

fun getAppColor(colorId: Int): Int = UiHelper.getAppColor(colorId)

/**
 * Same as getAppColor, under a shorter name.
 */
fun colorOf(colorId: Int): Int = UiHelper.getAppColor(colorId)

/**
 * Colours the text of [view] with an already resolved [color].
 */
fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
