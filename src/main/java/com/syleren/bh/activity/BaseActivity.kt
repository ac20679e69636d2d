/*
 * Base activity that the app's screens extend to get shared remote config, analytics and
 * audience-segment tracking. onCreate creates every lateinit dependency, so subclasses must call
 * super.onCreate before using firebaseRemoteConfig, sendCurrentScreen or sendLotame. onResume and
 * onPause report foreground changes. fetchRemoteParams wraps a config fetch and activation in a
 * Completable. sendLotame queues a segment and sends the queue at once if the client is ready.
 */
package com.syleren.bh.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.comscore.Analytics
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.syleren.bh.R
import com.syleren.bh.custom.FirebaseAnalyticsWrapper
import com.syleren.bh.custom.GaWrapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import lotame.LotameClient
import lotame.SegmentParam
import lotame.SendRequestTask

open class BaseActivity : AppCompatActivity() {

    /**
     * Created in onCreate; calling sendLotame earlier would throw.
     */
    private lateinit var ccHttpClient: LotameClient

    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    lateinit var firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper

    lateinit var gaWrapper: GaWrapper

    fun fetchRemoteParams(): Completable {
        // Nothing is fetched until subscription, and each subscription starts its own fetch.
        return Completable.create { emitter -> subscribeRemoteParams(this, emitter) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firebaseApp = FirebaseApp.getInstance()
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance(firebaseApp)
        firebaseAnalyticsWrapper = FirebaseAnalyticsWrapper(applicationContext)
        gaWrapper = GaWrapper(applicationContext)
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // A fetch within 3600 seconds of the last successful one reuses cached values instead of
        // contacting the server.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val configSettings = settingsBuilder.build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // The resource must parse as an integer, or toInt throws and onCreate fails.
        val lotameId = resources.getString(R.string.lotame_client_id).toInt()
        ccHttpClient = LotameClient(this, lotameId, 2)
        ccHttpClient.sent = false
    }

    override fun onPause() {
        super.onPause()
        Analytics.notifyExitForeground()
    }

    override fun onResume() {
        super.onResume()
        Analytics.notifyEnterForeground()
    }

    fun sendCurrentScreen(screenName: String, screenClass: String) {
        // If the first wrapper throws, the second is skipped; either failure is only printed, so
        // the calling screen keeps running.
        try {
            firebaseAnalyticsWrapper.sendCurrentScreen(screenName, screenClass)
            gaWrapper.setCurrentScreen(screenName)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendLotame(event: String, action: String) {
        val accountName = "Example"
        val postParamKey = "seg"
        // For example, action "open" and event "article" give "Example - Android User : open :
        // article".
        val segValue = "$accountName - Android User : $action : $event"
        // Segments are queued under the lock on the queue. This is skipped when tracking is off.
        if (!ccHttpClient.trackingOff) {
            synchronized(ccHttpClient.queue) {
                ccHttpClient.queue.add(SegmentParam(postParamKey, segValue))
            }
        }
        // Locking the client keeps the readiness check, the send and the clearing of the queue
        // together. When the client is not ready, segments stay queued for a later call.
        synchronized(ccHttpClient) {
            if (!ccHttpClient.trackingOff && ccHttpClient.ready) {
                SendRequestTask(ccHttpClient.address, 5000).execute(ccHttpClient.requestUrl())
                synchronized(ccHttpClient.queue) {
                    ccHttpClient.queue.clear()
                }
                ccHttpClient.sent = true
            }
        }
    }

    companion object {

        private fun subscribeRemoteParams(baseActivity: BaseActivity, emitter: CompletableEmitter) {
            // fetch does not activate values; activation happens in the callback once the fetch
            // succeeds.
            baseActivity.firebaseRemoteConfig.fetch().addOnCompleteListener { task ->
                onRemoteParamsFetched(baseActivity, emitter, task)
            }
        }

        private fun onRemoteParamsFetched(
            baseActivity: BaseActivity,
            emitter: CompletableEmitter,
            task: Task<*>
        ) {
            if (task.isSuccessful) {
                Log.e("remoteconfig", "task successful")
                // Activation is started but not awaited, so completion is signalled before the new
                // values are active.
                baseActivity.firebaseRemoteConfig.activate()
                // Completes the emitter unless it has already been disposed
                emitter.onComplete()
            } else {
                Log.e("remoteconfig", "task not successful")
                // When the task holds no exception, the emitter is left untouched.
                task.exception?.let { emitter.onError(it) }
            }
        }
    }
}
