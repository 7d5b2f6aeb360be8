// Stand-in for App Indexing's com.google.android.gms.appindexing.AppIndex: its API for a GoogleApiClient,
// and an AppIndexApi that logs each action's start and end (name, description, url, status).
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
            log("start", client, action);
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
            log("end", client, action);
        }
    };

    private AppIndex() {
    }

    private static void log(String what, GoogleApiClient client, Action action) {
        Thing o = action.object;
        Log.i("AppIndex", what + " " + action.type + " name=" + o.name + " description=" + o.description
                + " url=" + o.url + " status=" + action.status + " connected=" + client.isConnected());
    }
}
