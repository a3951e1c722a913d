/*
 * Keeps an AES key and IV whose key is stored RSA-encrypted in preferences, and uses them to save
 * the account list from AppState.entries as encrypted JSON. The account field holds the plaintext
 * key in memory, and ensureCredentials fills it before any encryption; saveAccounts calls it
 * first. Companion helpers change AppState directly, and loadSession caches the stored session in
 * the session field.
 */
package com.velsaro.fpm.account

import android.util.Base64
import com.velsaro.fpm.account2.AesProp
import com.velsaro.fpm.account2.FpmUser
import com.velsaro.fpm.constants.AppConstants
import com.velsaro.fpm.crypto.AesCipher
import com.velsaro.fpm.crypto.RsaCipher
import com.velsaro.fpm.di2.AppState
import com.velsaro.fpm.log.PreferenceStore
import com.velsaro.fpm.placer.ParentPlacer
import com.velsaro.fpm.profile.FpmProfile
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Manages user accounts and sessions.
 */
class AccountManager(
    sharedPreferencesUtil: PreferenceStore,
    private val rsaCrypt: RsaCipher,
    private val aesCrypt: AesCipher) {

    val prefs = sharedPreferencesUtil
    var account: AesProp? = null
    var session: ParentPlacer? = null
    var mapType: Type = object : TypeToken<Map<String, String>>() {}.type
    var listType: Type = object : TypeToken<List<FpmUser>>() {}.type
    var gson = AppState.appComponent.telemetry

    // Ensures that AES key and IV are available.
    fun ensureCredentials() {
        // Credentials are resolved once per instance, and later calls reuse the cached account.
        if (account == null) {
            val saved = prefs.getString(AppConstants.aesPropKey())
            if (saved != null) {
                account = gson.fromJson(saved, AesProp::class.java)
                // Preferences hold the RSA-encrypted key, so it is decrypted before the AES calls
                // use it.
                account!!.key = rsaCrypt.decrypt(account!!.key)
            } else {
                val key = AesCipher.generateKey()
                if (rsaCrypt.keyPair == null) {
                    rsaCrypt.loadKeyPair()
                }
                // The new key is RSA-encrypted with the public key and Base64-encoded, so only its
                // encrypted form reaches preferences.
                rsaCrypt.cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, rsaCrypt.keyPair!!.public)
                val encryptedKey = Base64.encodeToString(rsaCrypt.cipher.doFinal(key.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
                val iv = AesCipher.generateIv()
                account = AesProp(encryptedKey, iv)
                prefs.putString(AppConstants.aesPropKey(), gson.toJson(account))
                // This runs after the JSON is written, so the stored copy keeps the encrypted key
                // while memory holds the plaintext.
                account!!.key = rsaCrypt.decrypt(account!!.key)
            }
        }
    }

    // Checks if the app version has changed.
    fun isVersionChanged(versionName: String): Boolean {
        return try {
            val lastVersion = prefs.getString(AppConstants.lastVersionKey())
            // A missing stored version counts as changed; a stored "1.2" against "1.3" also
            // returns true.
            if (lastVersion == null) true else lastVersion != versionName
        } catch (e: Exception) {
            // Any read failure is treated as a version change.
            true
        }
    }

    // Saves accounts securely with encryption.
    fun saveAccounts() {
        ensureCredentials()
        val accountsCopy = mutableListOf<FpmUser>()
        // The flags below are set on the values returned by copy(), and those copies are what gets
        // serialized.
        for (entry in AppState.entries!!) {
            accountsCopy.add(entry.copy())
        }
        for ((index, acc) in accountsCopy.withIndex()) {
            // With three entries, index 0 becomes active and logged in, while 1 and 2 become
            // inactive; fcmSet is cleared on all of them.
            if (index == 0) {
                acc.active = true
                acc.fcmSet = false
                acc.loggedIn = true
            } else {
                acc.active = false
                acc.fcmSet = false
            }
            // Cookies are replaced by their own JSON string before the whole list is serialized.
            acc.cookies = gson.toJson(acc.cookies)
        }
        val encryptedAccounts = AesCipher.encrypt(account!!.key, account!!.iv, gson.toJson(accountsCopy))
        prefs.putString(AppConstants.accountsKey(), encryptedAccounts)
    }

    // The backend profile is not kept on the device: MainActivity sets it from the init call.
    fun loadProfile(): FpmProfile? = null

    // Loads the session.
    fun loadSession(): ParentPlacer? {
        return try {
            val sessionStr = prefs.getString(AppConstants.sessionKey())
            // Returns null when nothing is stored; on success it also caches the result in
            // session.
            if (sessionStr != null) {
                session = gson.fromJson(sessionStr, ParentPlacer::class.java)
                session
            } else null
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        // Returns a copy of the list with the first element and the element at index swapped.
        fun <T> List<T>.swapWithFirst(index: Int): List<T> {
            // For example, [a, b, c] with index 2 gives [c, b, a]. An empty list or an
            // out-of-range index throws.
            val mutable = toMutableList()
            val temp = mutable[0]
            mutable[0] = mutable[index]
            mutable[index] = temp
            return mutable
        }

        // Activates the first account.
        fun activateFirstAccount() {
            // Applies the same flag rule as saveAccounts, but changes AppState.entries in place.
            AppState.entries!!.forEachIndexed { index, acc ->
                if (index == 0) {
                    acc.active = true
                    acc.fcmSet = false
                    acc.loggedIn = true
                } else {
                    acc.active = false
                    acc.fcmSet = false
                }
            }
        }

        // Deletes the FCM instance ID and clears cached user state.
        fun clearAllAccounts() {
            FirebaseInstanceId.getInstance().deleteInstanceId()
            val messaging = FirebaseMessaging.getInstance()
            // Auto-init is turned off after the instance ID is deleted, so no new token is created
            // automatically.
            messaging.isAutoInitEnabled = false
            AppState.personal = null
            AppState.clearPendingIds()
            AppState.entryDetails = null
            AppState.eventStatus = null
            AppState.bootstrapStatic = null
        }
    }
}
