/*
 * Holds a shared list of EventManageListener objects, and onEventChange calls onStopEvent on each
 * registered one.
 */
package com.syleren.bh.utils

import com.syleren.bh.core.EventManageListener

object EventListenerUtils {

    var eventListenerList: MutableList<EventManageListener> = mutableListOf()

    fun addEventListener(eventManageListener: EventManageListener) {
        // Clearing first means each registration replaces the earlier listener, so the list holds
        // at most one.
        eventListenerList.clear()
        eventListenerList.add(eventManageListener)
    }

    fun onEventChange() {
        eventListenerList.forEach { listener -> listener.onStopEvent() }
    }

    fun removedEventListener(eventManageListener: EventManageListener) {
        if (eventListenerList.contains(eventManageListener)) {
            eventListenerList.remove(eventManageListener)
        }
    }

}
