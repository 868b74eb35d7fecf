/*
 * Persists app settings as key-value pairs in one private SharedPreferences file. Construction
 * opens the file and creates a single editor that every setter reuses. Each setter writes one key
 * and commits at once, and each getter reads that key back with a fixed fallback when it is unset.
 */
package com.mivazo.velocity.extra

import android.content.Context
import android.content.SharedPreferences

class PrefManager(internal var _context: Context) {
    internal var pref: SharedPreferences
    /**
     * One editor is shared by all setters; each setter commits right after its put, so no edit is
     * left pending between calls.
     */
    internal var editor: SharedPreferences.Editor
    /**
     * The file is readable only by this app.
     */
    internal var PRIVATE_MODE = Context.MODE_PRIVATE

    /**
     * Reads false until a value has been stored, so a fresh install reports false, not true.
     */
    var isFirstTimeLaunch: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME_LAUNCH, false)
        set(isFirstTime) {
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
            editor.commit()
        }

    var name: String?
        get() = pref.getString("Name", "")
        set(s) {
            editor.putString("Name", s)
            editor.commit()
        }

    fun setuid(uid: String) {
        editor.putString("uid", uid)
        editor.commit()
    }

    fun getuid(): String? {
        // Falls back to "1" when no uid was saved.
        return pref.getString("uid", "1")
    }

    fun setautostart(autostart: Boolean) {
        editor.putBoolean("autostart", autostart)
        editor.commit()
    }

    fun getautostart(): Boolean? {
        return pref.getBoolean("autostart", false)
    }

    fun setstrTime(strTime: String) {
        editor.putString("strTime", strTime)
        editor.commit()
    }

    fun getstrTime(): String? {
        // This and the other time and name strings below fall back to "0" when unset.
        return pref.getString("strTime", "0")
    }

    fun setLTime(LTime: String) {
        editor.putString("LTime", LTime)
        editor.commit()
    }

    fun getLTime(): String? {
        return pref.getString("LTime", "0")
    }

    fun setETime(ETime: String) {
        editor.putString("ETime", ETime)
        editor.commit()
    }

    fun getETime(): String? {
        return pref.getString("ETime", "0")
    }

    fun setUTC(UTC: String) {
        editor.putString("UTC", UTC)
        editor.commit()
    }

    fun getUTC(): String? {
        return pref.getString("UTC", "0")
    }

    fun setMName(MName: String) {
        editor.putString("MName", MName)
        editor.commit()
    }

    fun getMName(): String? {
        return pref.getString("MName", "0")
    }

    fun setLastDate(LastDate: String) {
        editor.putString("LastDate", LastDate)
        editor.commit()
    }

    fun getLastDate(): String? {
        return pref.getString("LastDate", "0")
    }

    fun setWidID(i: Int) {
        editor.putInt("WidID", i)
        editor.commit()
    }

    fun getWidID(): Int? {
        return pref.getInt("WidID", 0)
    }

    fun setSound(flag: Boolean) {
        editor.putBoolean("Sound", flag)
        editor.commit()
    }

    fun getSound(): Boolean? {
        // Sound and vibration default to on, unlike autostart, which defaults to false.
        return pref.getBoolean("Sound", true)
    }

    fun setVibration(flag: Boolean) {
        editor.putBoolean("Vibration", flag)
        editor.commit()
    }

    fun getVibration(): Boolean? {
        return pref.getBoolean("Vibration", true)
    }

    /**
     * Runs after the property initializers above it, so PRIVATE_MODE is already assigned when the
     * file is opened; moving this block above that declaration would run it before the assignment.
     */
    init {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }

    companion object {

        // Shared preferences file name
        private var PREF_NAME = "androidhive-welcome"
        /**
         * Key under which the first-launch flag is stored.
         */
        private var IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
    }
}
