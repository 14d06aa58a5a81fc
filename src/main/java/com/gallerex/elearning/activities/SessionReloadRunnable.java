package com.gallerex.elearning.activities;

import android.os.Handler;

/**
 * SessionReloadRunnable is the Runnable that reloads the saved
 * session use values and starts the repeating task.
 *
 */
class SessionReloadRunnable implements Runnable {

    private final SessionSaveCallback sessionOwner;

    SessionReloadRunnable(SessionSaveCallback ownerCallback) {
        sessionOwner = ownerCallback;
    }

    @Override
    public void run() {
        sessionOwner.activity.startTimes = sessionOwner.activity.interactiveSessionUse.getList("StartTime");
        sessionOwner.activity.hoursConsumed = sessionOwner.activity.interactiveSessionUse.getDouble("HoursConsume");
        sessionOwner.activity.handler = new Handler();
        sessionOwner.activity.pendingUrl = sessionOwner.activity.interactiveSessionUse.getObjectId();
        sessionOwner.activity.startRepeatingTask();
    }
}
