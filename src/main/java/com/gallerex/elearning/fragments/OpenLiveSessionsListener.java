/*
 * Starts LiveSessionsVListAct, with no extras, from HomeFragment's stored context on each click,
 * so that context must be non-null by the time of the click.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.view.View;

import com.gallerex.elearning.activities.LiveSessionsVListAct;

class OpenLiveSessionsListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenLiveSessionsListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, LiveSessionsVListAct.class);
        this.fragment.context.startActivity(intent);
    }
}
