/*
 * Names the app's stored settings and reads or writes each one through the shared
 * PreferencesManager, using a fixed key and a fixed default. When nothing is stored, getters
 * return their defaults: an empty string for the URLs, font size, link prefix and daily
 * interstitial, false for auto play and DLink, 258 for the home top margin, and a theme name for
 * dark mode. getList and setList store a list of ImageResponse as a Gson JSON string under any key
 * the caller chooses.
 */
package com.syleren.bh.utils

import com.syleren.bh.model.ImageResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SecureDataUtils {
    //Shared preference
    private val prefsManager = PreferencesManager.getInstance()

    //Keys
    private const val KEY_URL_TNC="login_tnc"
    /**
     * Changing any key string leaves settings saved under the old string unread.
     */
    private const val KEY_URL_PP="login_pp"
    private const val KEY_URL_ABOUT_APP = "more_about_app"
    private const val KEY_URL_ABOUT_TEAM = "more_about_team"
    private const val KEY_AUTO_PLAY = "more_auto_play"
    private const val KEY_FONT_SIZE = "font_size"
    private const val KEY_DARK_MODE = "dark_mode2"
    private const val KEY_DLINK = "DLINK"
    private const val KEY_DLINK_PREFIX = "DLPREFIX"
    private const val KEY_DAILY_INTERSTITIAL2 ="DailyInter"
    private const val KEY_HOME_TOP_MARGIN 	 = "TopM"

    //Values
    private const val VALUE_AUTO_PLAY = false
    private const val VALUE_FONT_SIZE = ""
    private const val VALUE_DARK_MODE = "light_mode_theme"

    fun retrieveUrlTnc(): String {
        return prefsManager.getString(KEY_URL_TNC,"")
    }

    fun retrieveUrlPp(): String {
        return prefsManager.getString(KEY_URL_PP,"")
    }

    fun retrieveUrlAboutApp(): String {
        return prefsManager.getString(KEY_URL_ABOUT_APP,"")
    }

    fun retrieveUrlAboutTeam(): String {
        return prefsManager.getString(KEY_URL_ABOUT_TEAM,"")
    }

    fun retrieveAutoPlay(): Boolean {
        return prefsManager.getBoolean(KEY_AUTO_PLAY, VALUE_AUTO_PLAY)
    }

    fun retrieveFontSize(): String {
        return prefsManager.getString(KEY_FONT_SIZE, VALUE_FONT_SIZE)
    }

    fun getDarkMode(): String {
        return prefsManager.getString(KEY_DARK_MODE, VALUE_DARK_MODE)
    }

    fun getHomeTopMargin(): Int {
        return prefsManager.getInt(KEY_HOME_TOP_MARGIN, 258)
    }

    fun saveUrlTnc(url: String) {
        prefsManager.setString(KEY_URL_TNC, url)
    }

    fun saveUrlPp(url: String) {
        prefsManager.setString(KEY_URL_PP, url)
    }

    fun saveUrlAboutApp(url: String) {
        prefsManager.setString(KEY_URL_ABOUT_APP, url)
    }

    fun saveUrlAboutTeam(url: String) {
        prefsManager.setString(KEY_URL_ABOUT_TEAM, url)
    }

    fun saveAutoPlay(value: Boolean) {
        prefsManager.setBoolean(KEY_AUTO_PLAY, value)
    }

    fun saveFontSize(fontSize: String) {
        prefsManager.setString(KEY_FONT_SIZE, fontSize)
    }

    fun saveDarkMode(switchStatus: String) {
        prefsManager.setString(KEY_DARK_MODE, switchStatus)
    }

    /**
     * @param status whether DLink is enabled
     */
    fun saveDLinkEnabled(status: Boolean) {
        prefsManager.setBoolean(KEY_DLINK, status)
    }

    fun getDLinkEnabled(): Boolean {
        return prefsManager.getBoolean(KEY_DLINK, false)
    }

    fun saveHomeTopMargin(value: Int) {
        prefsManager.setInt(KEY_HOME_TOP_MARGIN, value)
    }

    fun saveLinkPrefix(value: String) {
        prefsManager.setString(KEY_DLINK_PREFIX, value)
    }

    fun getLinkPrefix(): String {
        return prefsManager.getString(KEY_DLINK_PREFIX, "")
    }

    fun setDailyInterstitial(value: String) {
        prefsManager.setString(KEY_DAILY_INTERSTITIAL2, value)
    }

    fun getDailyInterstitial(): String {
        return prefsManager.getString(KEY_DAILY_INTERSTITIAL2, "")
    }

    fun set(key: String?, value: String?) {
        // key!! throws NullPointerException when key is null, and a null value removes the entry.
        prefsManager.setString(key!!, value)
    }

    fun getList(key: String): List<ImageResponse> {
        var arrayItems: List<ImageResponse> = ArrayList()
        val serializedObject = prefsManager.getString(key,"")
        // getString never returns null, so this block always runs. An empty string makes fromJson
        // return null, and the elvis operator then keeps the empty list.
        serializedObject?.let {
            val gson = Gson()
            // TypeToken keeps the generic element type, so Gson builds ImageResponse objects
            // rather than maps.
            val type = object : TypeToken<List<ImageResponse?>?>() {}.type
            arrayItems = gson.fromJson(serializedObject, type) ?: arrayItems
        }
        return arrayItems
    }

    fun setList(key: String?, list: List<ImageResponse>?) {
        val gson = Gson()
        // A null list serializes to the text "null", which getList decodes to null and then
        // returns as an empty list.
        val json = gson.toJson(list)
        set(key, json)
    }
}
