/*
 * Runs the "more" tab, a list of settings rows plus a dark-mode switch. onCreate binds the views,
 * sends the sendLotame event, selects this tab in the bottom bar, sets the switch from the stored
 * theme string and only then attaches the listeners. Turning the switch stores "dark_mode_theme"
 * or "light_mode_theme" and restarts MainActivity. Row clicks go to companion functions that take
 * the activity as a parameter: one opens the font size screen, one sends feedback by email, and
 * two open MicroWebView with a URL read from SecureDataUtils.
 */
package com.syleren.bh.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kyleduo.switchbutton.SwitchButton
import com.syleren.bh.R
import com.syleren.bh.utils.FooterHelper
import com.syleren.bh.utils.SecureDataUtils
import com.syleren.bh.utils.Utils

class MoreActivity : BaseActivity() {

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.naviView)
    lateinit var naviView: BottomNavigationView

    @BindView(R.id.adjustText)
    lateinit var adjustText: RelativeLayout

    @BindView(R.id.sendfeedback)
    lateinit var sendfeedback: LinearLayout

    @BindView(R.id.aboutApp)
    lateinit var aboutApp: RelativeLayout

    @BindView(R.id.aboutTeam)
    lateinit var aboutTeam: RelativeLayout

    @BindView(R.id.appLogo)
    lateinit var appLogo: ImageView

    @BindView(R.id.darkSwitch)
    lateinit var darkSwitch: SwitchButton

    /**
     * Called after onCreate has set darkSwitch.isChecked, so no listener exists when that first
     * assignment is made.
     */
    private fun addEventListeners() {
        darkSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Log.e("switch", "switch On")
                // Must match the literal that onCreate compares against; any other stored value
                // shows the switch as off.
                SecureDataUtils.saveDarkMode("dark_mode_theme")
                var intent = Intent(this, MainActivity::class.java)
                // With CLEAR_TOP, an existing MainActivity in the task is cleared down to, and
                // with standard launch mode it is recreated, so the new theme can take effect.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // This screen is finished before MainActivity starts, so it is not left behind in
                // the back stack.
                finish()
                startActivity(intent)
            } else {
                Log.e("switch", "switch off")
                SecureDataUtils.saveDarkMode("light_mode_theme")
                var intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(intent)

            }
        }
        // Each row passes this activity to the companion handler; the clicked view is passed
        // through as well.
        adjustText.setOnClickListener { onAdjustTextClick(this, it) }
        sendfeedback.setOnClickListener { onSendFeedbackClick(this, it) }
        aboutApp.setOnClickListener { onAboutAppClick(this, it) }
        aboutTeam.setOnClickListener { onAboutTeamClick(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        ButterKnife.bind(this, window.decorView)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.setTitle(null)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

        val action = resources.getString(R.string.eventLotame)
        val screen = resources.getString(R.string.nav_more_title)
        sendLotame(action, screen)

        naviView.setSelectedItemId(R.id.tabItemMore)
        FooterHelper.initBottomNavigation(this, naviView)

        val darkMode = SecureDataUtils.getDarkMode()
        // For example, a stored "light_mode_theme", or any other value, leaves the switch off.
        darkSwitch.isChecked = darkMode == "dark_mode_theme"
        addEventListeners()
    }

    /**
     * Reports the screen on every resume, including when the user returns from the screens opened
     * below.
     */
    override fun onResume() {
        super.onResume()
        sendCurrentScreen("MoreTab", "MoreActivity")
    }

    companion object {
        fun onSendFeedbackClick(activity: MoreActivity, v: View?) {
            // Reports the feedback screen before the email is opened.
            activity.sendCurrentScreen("SendFeedBack", "SendFeedBack")
            Utils.showFeedbackEmail(activity)
        }

        fun onAdjustTextClick(activity: MoreActivity, v: View?) {
            activity.startActivity(Intent(activity, FontSizeActivity::class.java))
        }

        fun onAboutTeamClick(activity: MoreActivity, v: View?) {
            // MicroWebView reads this link back from the MICRO_URL extra and loads it.
            val link = SecureDataUtils.retrieveUrlAboutTeam()
            val i = Intent(activity, MicroWebView::class.java)
            i.putExtra(MicroWebView.MICRO_URL, link)
            activity.startActivity(i)
        }

        fun onAboutAppClick(activity: MoreActivity, v: View?) {
            // Same flow as the team link, using the app URL.
            val link = SecureDataUtils.retrieveUrlAboutApp()
            Log.e("about_app",
                "link " + link + " and " + SecureDataUtils.retrieveUrlAboutTeam()
            )
            val i = Intent(activity, MicroWebView::class.java)
            i.putExtra(MicroWebView.MICRO_URL, link)
            activity.startActivity(i)
        }
    }
}
