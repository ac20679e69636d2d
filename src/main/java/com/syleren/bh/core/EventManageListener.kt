/*
 * A one-method callback for being asked to stop.
 */
package com.syleren.bh.core

/**
 * Told by EventListenerUtils.onEventChange that what it plays should stop.
 */
interface EventManageListener {
    fun onStopEvent()
}
