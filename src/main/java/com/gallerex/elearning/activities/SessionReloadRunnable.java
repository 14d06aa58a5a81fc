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
        // activity.sessionUse must already be saved, so that getObjectId returns the new record's
        // id and not null.
        sessionOwner.activity.startTimes = sessionOwner.activity.sessionUse.getList("StartTime");
        sessionOwner.activity.hoursConsumed = sessionOwner.activity.sessionUse.getDouble("HoursConsume");
        sessionOwner.activity.handler = new Handler();
        sessionOwner.activity.sessionUseId = sessionOwner.activity.sessionUse.getObjectId();
        sessionOwner.activity.startRepeatingTask();
    }
}
