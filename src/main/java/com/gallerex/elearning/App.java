package com.gallerex.elearning;

import android.app.Application;

import com.parse.Parse;

import d.a.b.d_2;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

         Parse.initialize(new Parse.Configuration.Builder(this)
            .applicationId("YOUR_PARSE_APP_ID")
            .server("https://parse-server.example/app/")
            .enableLocalDataStore()
            .build());

        // Library setup that needs the application context
        d_2.a(this);
    }
}
