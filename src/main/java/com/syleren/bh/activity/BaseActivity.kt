package com.syleren.bh.activity

import android.os.Bundle
import android.util.Log
import com.comscore.Analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syleren.bh.R
import com.syleren.bh.custom.FirebaseAnalyticsWrapper
import com.syleren.bh.custom.GaWrapper
import gb.k_2
import lc.b_2
import m7.l_2
import o.g_2

/**
 * Sets up remote config, analytics and the Lotame client for every screen that extends it.
 */
open class BaseActivity : g_2() {

    private lateinit var ccHttpClient: dc.c_2

    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    lateinit var firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper

    lateinit var gaWrapper: GaWrapper

    fun fetchRemoteParams(): lc.a_2 {
        return uc.a_2 { emitter -> subscribeRemoteParams(this, emitter) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firebaseApp = f9.d_2.b()
        firebaseApp.a()
        firebaseRemoteConfig = firebaseApp.d.a(k_2::class.java).b("firebase")
        firebaseAnalyticsWrapper = FirebaseAnalyticsWrapper(applicationContext)
        gaWrapper = GaWrapper(applicationContext)
        val settingsBuilder = gb.g_2.b_2()
        settingsBuilder.a(3600L)
        val configSettings = gb.g_2(settingsBuilder, null)
        val remoteConfig = firebaseRemoteConfig
        l_2.c(remoteConfig.b, gb.a_2(remoteConfig, configSettings))

        // toInt throws if the resource is not an integer, so onCreate would fail.
        val lotameId = resources.getString(R.string.lotame_client_id).toInt()
        ccHttpClient = dc.c_2(this, lotameId, 2)
        ccHttpClient.e = false
    }

    override fun onPause() {
        super.onPause()
        Analytics.notifyExitForeground()
    }

    override fun onStart() {
        super.onStart()
        Analytics.notifyEnterForeground()
    }

    fun sendCurrentScreen(screenName: String, screenClass: String) {
        // Analytics failures are only printed, so screen tracking never crashes the activity.
        try {
            firebaseAnalyticsWrapper.sendCurrentScreen(screenName, screenClass)
            gaWrapper.setCurrentScreen(screenName)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendLotame(event: String, action: String) {
        // For example, event "open" and action "tap" produce "Example - Android User : tap :
        // open".
        val accountName = "Example"
        val postParamKey = "seg"
        val segValue = "$accountName - Android User : $action : $event"
        // Segments are queued under the lock on b. This is skipped when j is set.
        if (!ccHttpClient.j) {
            synchronized(ccHttpClient.b) {
                ccHttpClient.b.add(dc.a_2(postParamKey, segValue))
            }
        }
        // The flush runs under the client lock, so only one caller sends and clears the queue. The
        // request receives the whole queue before it is cleared.
        synchronized(ccHttpClient) {
            if (!ccHttpClient.j && ccHttpClient.l) {
                dc.d_2(ccHttpClient.c, 5000).execute(ccHttpClient.c())
                synchronized(ccHttpClient.b) {
                    ccHttpClient.b.clear()
                }
                ccHttpClient.e = true
            }
        }
    }

    companion object {

        private fun subscribeRemoteParams(baseActivity: BaseActivity, emitter: b_2) {
            baseActivity.firebaseRemoteConfig.b().c { task ->
                onRemoteParamsFetched(baseActivity, emitter, task)
            }
        }

        private fun onRemoteParamsFetched(
            baseActivity: BaseActivity,
            emitter: b_2,
            task: m7.i_2<*>
        ) {
            if (task.n()) {
                Log.e("remoteconfig", "task successful")
                baseActivity.firebaseRemoteConfig.a()
                // Completes the emitter unless it has already been disposed
                val createEmitter = emitter as uc.a_2.a_3
                // The atomic swap means completion runs at most once, even when the emitter is
                // disposed concurrently.
                val current = createEmitter.get()
                val disposed = qc.b_2.DISPOSED
                if (current !== disposed) {
                    val previous = createEmitter.getAndSet(disposed)
                    if (previous !== disposed) {
                        try {
                            createEmitter.a.a()
                        } finally {
                            previous?.dispose()
                        }
                    }
                }
            } else {
                Log.e("remoteconfig", "task not successful")
                // When i() returns no exception, the emitter is left untouched.
                task.i()?.let { (emitter as uc.a_2.a_3).a(it) }
            }
        }
    }
}
