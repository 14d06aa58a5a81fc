/*
 * Click handler that NotificationAdapter creates for each bound notification card. It holds a
 * reference back to that adapter.
 */
package com.gallerex.elearning.adapters;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {
         final NotificationAdapter adapter;
         
         NotificationClickListener(NotificationAdapter nAdapter) {
                  this.adapter = nAdapter;
         }
         
         @Override
         public void onClick(View v) {
                }
    }
