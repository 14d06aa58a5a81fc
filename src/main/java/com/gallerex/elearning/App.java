/*
 * Initializes the process-wide backends once at app start: the Parse client, with its server URL
 * from a string resource and the local datastore enabled, and then Firebase.
 */
package com.gallerex.elearning;

import android.app.Application;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.google.firebase.FirebaseApp;
import com.parse.Parse;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

         Parse.initialize(new Parse.Configuration.Builder(this)
            .applicationId("YOUR_PARSE_APP_ID")
            .server(getString(R.string.parse_server_url))
            .enableLocalDataStore()
            .build());

        // Library setup that needs the application context
        FirebaseApp.initializeApp(this);
    }
}
