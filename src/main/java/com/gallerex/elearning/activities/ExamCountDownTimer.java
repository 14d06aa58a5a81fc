/*
 * Drives the exam clock for TestAct. On each tick it formats the remaining milliseconds as
 * HH:MM:SS, stores the string in the activity's remainingTime and shows it in timePendingView.
 * When time runs out it opens the activity's submit-confirmation dialog.
 */
package com.gallerex.elearning.activities;

import android.os.CountDownTimer;

import com.gallerex.elearning.utils.AppLogger;

import java.util.concurrent.TimeUnit;

class ExamCountDownTimer extends CountDownTimer {
    final TestAct activity;

    ExamCountDownTimer(TestAct act, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = act;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        AppLogger.debug(TestAct.className, "Exam time finish *==");
        this.activity.showConfirmSubmitDialog();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millis) {
        // Each part removes the whole units already counted: 3,725,000 ms gives 1 hour, 62 - 60 =
        // 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05". Hours are not capped, so 100 hours
        // prints as "100:00:00".
        this.activity.remainingTime = String.format("%02d:%02d:%02d", Long.valueOf(TimeUnit.MILLISECONDS.toHours(millis)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
        this.activity.timePendingView.setText(this.activity.remainingTime);
    }
}
