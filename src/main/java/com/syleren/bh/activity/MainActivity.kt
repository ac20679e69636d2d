/*
 * Runs the start-up screen that leads to HomeActivity. onCreate applies the saved night mode,
 * registers the Play install listener and asks Play for an update. With no immediate update it
 * fetches remote config, saves its URLs and topic list, asks Ogury for consent, starts MobileAds
 * and loads an interstitial. The screen switches to HomeActivity only after that ad is dismissed
 * or fails. Update results, finished downloads and fetch errors show dialogs whose buttons retry,
 * install or end the task. Companion helpers take the activity as a parameter and reach its
 * private members through it.
 */
package com.syleren.bh.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.syleren.bh.R
import com.syleren.bh.utils.JsonFileHelper
import com.syleren.bh.utils.SecureDataUtils
import com.ogury.cm.OguryChoiceManager
import com.ogury.cm.OguryConsentListener
import com.ogury.core.OguryError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class MainActivity : BaseActivity() {

  /**
   * Holds the remote config subscription; disposing it in onDestroy stops a late fetch result from
   * running populateRemoteConfig on a destroyed activity.
   */
  private val composite = CompositeDisposable()
  /**
   * Set by a successful load and cleared on a load failure; the show and dismissal callbacks work
   * through this reference.
   */
  private var interstitialAd: InterstitialAd? = null
  /**
   * Assigned first thing after setContentView; onDestroy and the companion's dialog handlers read
   * it, so it must be set before any of them run.
   */
  private lateinit var updateManager: AppUpdateManager
  /**
   * Request code shared by both startUpdateFlowForResult calls and checked in onActivityResult to
   * find their results.
   */
  private val APP_UPDATE_CODE = 1110

  enum class DarkModeConfig {
    YES,
    NO,
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate so the default night mode is already set when AppCompat sets up
    // this activity.
    checkDarkMode()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    val appUpdateManager = AppUpdateManagerFactory.create(this)
    updateManager = appUpdateManager
    // Unregistered in onDestroy, and by the dialog handlers that end the task before finishing.
    updateManager.registerListener(installListener)

    JsonFileHelper.moveFile(this, "topicList.json")

    sendLotame(
      resources.getString(R.string.eventLotame),
      resources.getString(R.string.splashActivity)
    )

    // Only logs the Firebase installation id; nothing else depends on its result.
    pushNotificationSetup()
    // Starts the chain that every later step, including navigation to HomeActivity, waits on.
    checkAppUpdate()
  }

  /**
   * An immediate update that Play offers is started, and a retry from the update dialogs starts it
   * again; without one, remote config is fetched, which leads through consent and ads to HomeActivity.
   */
  private fun checkAppUpdate() {
    updateManager.appUpdateInfo.addOnCompleteListener { task ->
      val info = if (task.isSuccessful) task.result else null
      // A failed Play query gives null info and falls through to loadRemoteConfig, so start-up
      // continues. An update that allows only FLEXIBLE also takes the remote config path.
      if (info != null && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
        info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
        // The outcome returns through onActivityResult with APP_UPDATE_CODE.
        updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, APP_UPDATE_CODE)
      else
        loadRemoteConfig()
    }
  }

  override fun onDestroy() {
    composite.dispose()
    // Matches the registration in onCreate so Play stops sending install states to this finished
    // activity.
    updateManager.unregisterListener(installListener)
    super.onDestroy()
  }

  private fun checkDarkMode() {
    val darkMode = SecureDataUtils.getDarkMode()
    // Only this exact stored value selects night mode; any other value, including null, selects
    // day mode.
    if (darkMode == "dark_mode_theme") {
      shouldEnableDarkMode(DarkModeConfig.YES)
    } else {
      shouldEnableDarkMode(DarkModeConfig.NO)
    }
    // Zero resource ids turn off the transition animation.
    overridePendingTransition(0, 0)
  }

  private fun initAds() {
    // Both consent outcomes, answer or error, go on to startAdSdks, so a consent failure does not
    // stall start-up.
    OguryChoiceManager.ask(this, oguryConsentListener)
  }

  private val oguryConsentListener: OguryConsentListener =
    object : OguryConsentListener {
      override fun onComplete(answer: OguryChoiceManager.Answer) {
        startAdSdks()
      }

      override fun onError(e: OguryError) {
        startAdSdks()
      }
    }

  private fun startAdSdks() {
    MobileAds.initialize(this, mobileAdsListener)
  }

  private val mobileAdsListener =
    OnInitializationCompleteListener { setupInterstitialAds() }

  /**
   * Every outcome ends in switchToHome: a load failure, a dismissed ad or a failure to show.
   */
  private fun setupInterstitialAds() {
    val adRequest = AdRequest.Builder().build()

    InterstitialAd.load(
      this,
      getString(R.string.Admob_intersitial_id),
      adRequest,
      object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
          super.onAdFailedToLoad(adError)
          interstitialAd = null
          switchToHome()
        }

        override fun onAdLoaded(interstitial: InterstitialAd) {
          super.onAdLoaded(interstitial)
          interstitialAd = interstitial
          interstitialAd?.setImmersiveMode(true)

          if (interstitialAd != null) {
            interstitialAd?.setFullScreenContentCallback(
              object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                  super.onAdDismissedFullScreenContent()
                  switchToHome()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                  super.onAdFailedToShowFullScreenContent(adError)
                  switchToHome()
                }
              })

            // Navigation waits for the dismissal or show-failure callback set above, not for this
            // call.
            interstitialAd?.show(this@MainActivity)
          } else {
            switchToHome()
          }
        }
      }
    )
  }

  internal fun switchToHome() {
    val intent = Intent(this, HomeActivity::class.java)
    startActivity(intent)
    overridePendingTransition(0, 0)
    // Finishing removes this screen, so Back from HomeActivity does not return here.
    finish()
  }

  private fun shouldEnableDarkMode(darkModeConfig: DarkModeConfig) {
    when (darkModeConfig) {
      DarkModeConfig.YES -> {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
      }
      DarkModeConfig.NO -> {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
      }
    }
  }

  private fun loadRemoteConfig() {
    // The fetch runs on the io scheduler and its callbacks run on the main thread. On completion
    // populateRemoteConfig starts the ad chain; an error shows the no-internet dialog, whose only
    // button ends the task.
    composite.add(
      fetchRemoteParams()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete { populateRemoteConfig(this) }
        .toObservable<Completable>()
        .subscribe({ Log.e("remote", "got internet") }, { handleFetchError(this, it) })
    )
  }

  private fun pushNotificationSetup() {
    FirebaseInstallations.getInstance(FirebaseApp.getInstance()).getId()
      .addOnCompleteListener(onTokenTaskComplete)
  }

  /**
   * Registered in onCreate. Once the download state reaches DOWNLOADED it offers to install
   * through the update-finished dialog.
   */
  private val installListener =
    InstallStateUpdatedListener { state ->
      if (state.installStatus() == InstallStatus.DOWNLOADED) {
        promptUpdateFinished()
      }
    }

  override fun onActivityResult(requestCode: Int, resultcode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultcode, data)
    // APP_UPDATE_CODE ties this result to the flow started in checkAppUpdate or onResume.
    if (requestCode == APP_UPDATE_CODE) {
      // Any result other than OK, such as the user cancelling, shows this dialog. No ends the
      // task; Yes runs checkAppUpdate again.
      if (resultcode != RESULT_OK) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.update_available)
        builder.setMessage(R.string.update_msg)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.btn_no, declineUpdate(this))
        builder.setPositiveButton(R.string.btn_yes, retryAppUpdate(this))
        builder.create().show()
      }
      // A failed in-app update also shows the update-failed dialog.
      if (resultcode == RESULT_IN_APP_UPDATE_FAILED) {
        this.promptOnUpdateFailed()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // If an immediate update was already running, for example when the user left mid-update and
    // came back, the flow is restarted so the user is returned to it.
    updateManager
      .appUpdateInfo
      .addOnSuccessListener { info ->
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
          updateManager.startUpdateFlowForResult(
            info,
            AppUpdateType.IMMEDIATE,
            this,
            APP_UPDATE_CODE,
          )
      }
  }

  private fun promptOnUpdateFailed() {
    // Posting the Runnable to the UI thread lets listener callbacks call these prompts.
    this.runOnUiThread(showUpdateFailedDialog(this))
  }

  private fun promptUpdateFinished() {
    this.runOnUiThread(showUpdateFinishedDialog(this))
  }

  private fun promptOnNoInternet() {
    this.runOnUiThread(showNoInternetDialog(this))
  }

  private companion object {

    // Firebase Remote Config
    private fun populateRemoteConfig(mainActivity: MainActivity) {
      Log.e("remote", "populating data")

      val urlAboutApp =
        mainActivity.firebaseRemoteConfig.getString("about_app_url")
      val urlAboutTeam =
        mainActivity.firebaseRemoteConfig.getString("about_team_url")
      val urlTnc = mainActivity.firebaseRemoteConfig.getString("terms_url")
      val urlPP = mainActivity.firebaseRemoteConfig.getString("policy_url")
      val collections =
        mainActivity.firebaseRemoteConfig.getString("collections")

      SecureDataUtils.saveUrlAboutApp(urlAboutApp)
      SecureDataUtils.saveUrlAboutTeam(urlAboutTeam)
      SecureDataUtils.saveUrlTnc(urlTnc)
      SecureDataUtils.saveUrlPp(urlPP)

      if (collections.isNotEmpty())
        JsonFileHelper.writeToFile(mainActivity, "topicList.json", collections)

      mainActivity.initAds()
    }

    /**
     * Prints the error when present, then shows the no-internet dialog; the ad chain and
     * HomeActivity are never reached on this path.
     */
    internal fun handleFetchError(mainActivity: MainActivity, e: Throwable?) {
      e?.printStackTrace()
      Log.e("fetchError", "no internet connection")
      mainActivity.promptOnNoInternet()
    }

    /**
     * On failure it logs the exception and returns; on success it only logs the installation id.
     */
    private val onTokenTaskComplete =
      OnCompleteListener<String> { task ->
        if (!task.isSuccessful) {
          Log.w("notification", "getInstanceId failed", task.exception)
          return@OnCompleteListener
        }

        val token = task.result
        Log.e("Firebase", "current token:$token")
      }

    /**
     * Unregisters the install listener before ending the whole task, since this activity's
     * onDestroy may not run at once.
     */
    private fun declineUpdate(activity: MainActivity) =
      DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        activity.updateManager.unregisterListener(activity.installListener)
        activity.finishAndRemoveTask()
      }

    /**
     * Asks Play for update info again, so a later decline or success follows the same paths as the
     * first check.
     */
    private fun retryAppUpdate(activity: MainActivity) =
      DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        activity.checkAppUpdate()
      }

    /**
     * Used after a DOWNLOADED state; completeUpdate asks Play to install the downloaded update,
     * and the task is ended.
     */
    private fun finishUpdateAndInstall(activity: MainActivity) =
      DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        activity.updateManager.unregisterListener(activity.installListener)
        activity.updateManager.completeUpdate()
        activity.finishAndRemoveTask()
      }

    /**
     * Unregisters the listener and ends the task without installing anything.
     */
    private fun installUpdateOnFailure(activity: MainActivity) =
      DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()

        with(activity) {
          updateManager.unregisterListener(installListener)
          finishAndRemoveTask()
        }
      }

    /**
     * The only way out of the no-internet dialog, which cannot be cancelled.
     */
    private fun exitOnNoInternet(activity: MainActivity) =
      DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        activity.finishAndRemoveTask()
      }

    // AlertDialogs
    private fun showNoInternetDialog(activity: MainActivity): Runnable {
      // A dialog cannot attach to the window of an activity that is finishing or destroyed, so
      // each of these Runnables first checks both states.
      return Runnable {
        if (!activity.isFinishing && !activity.isDestroyed) {
          val builder = AlertDialog.Builder(activity)
          builder.setCancelable(false)
          builder.setTitle(R.string.error_title)
          builder.setMessage(R.string.error_connection)

          builder.setNeutralButton(R.string.btn_close, exitOnNoInternet(activity))

          builder.create().show()
        }
      }
    }

    /**
     * Offered on a failed in-app update: Try repeats the Play check and Close ends the task.
     */
    private fun showUpdateFailedDialog(activity: MainActivity): Runnable {
      return Runnable {
        if (!activity.isFinishing && !activity.isDestroyed) {
          val builder = AlertDialog.Builder(activity)
          builder.setTitle(R.string.update_available)
          builder.setMessage(R.string.update_failed_msg)

          builder.setCancelable(false)
          builder.setNegativeButton(R.string.btn_close, installUpdateOnFailure(activity))

          builder.setPositiveButton(R.string.btn_try, retryAppUpdate(activity))
          builder.create().show()
        }
      }
    }

    /**
     * The single OK button installs the downloaded update and closes the app.
     */
    private fun showUpdateFinishedDialog(activity: MainActivity): Runnable {
      return Runnable {
        if (!activity.isFinishing && !activity.isDestroyed) {
          val builder = AlertDialog.Builder(activity)
          builder.setTitle(R.string.update_available)
          builder.setMessage(R.string.update_thanks)

          builder.setCancelable(false)
          builder.setNeutralButton(R.string.btn_ok, finishUpdateAndInstall(activity))

          builder.create().show()
        }
      }
    }
  }
}
