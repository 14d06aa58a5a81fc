/*
 * Click handler for the test screen's bookmark icon, wired by QuestionsLoadCallback; it calls the
 * activity's toggleBookmark through its owner and turns any exception into an error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class RetryClickListener2 implements View.OnClickListener{
    final QuestionsLoadCallback owner;

    RetryClickListener2(QuestionsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.activity.toggleBookmark();
        }catch (Exception e){
            Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
