/*
 * Starts VideosListAct from HomeFragment's context on each click, passing a ParentFolder extra and
 * the localized free label as VideoPaidType.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;

class OpenVideosListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenVideosListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, VideosListAct.class);
        Bundle bundle = new Bundle();
        // The ParentFolder key is present but holds null.
        bundle.putString("ParentFolder", null);
        bundle.putString("VideoPaidType", this.fragment.context.getString(R.string.lbl_free));
        intent.putExtras(bundle);
        this.fragment.context.startActivity(intent);
    }
}
