/*
 * Handles Firebase Cloud Messaging callbacks by only logging them: the sender of each incoming
 * message, any notification body, and each refreshed token.
 */
package com.syleren.bh.messaging

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MessagingService : FirebaseMessagingService() {

    private val TAG = "MessagingService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        // The data payload is read but not processed.
        remoteMessage.data.isEmpty()

        // Data-only messages carry no notification, so only their sender is logged.
        val notification = remoteMessage.notification
        if (notification != null) {
            Log.d(TAG, "Message Notification body: " + notification.body)
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "refresh token : $token ")
    }

}
