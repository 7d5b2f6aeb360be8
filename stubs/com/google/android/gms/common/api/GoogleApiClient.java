// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: holds its APIs and
// whether it is connected; connect and disconnect change that state at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Api> mApis;
    private boolean mConnected;

    private GoogleApiClient(List<Api> apis) {
        mApis = apis;
    }

    public void connect() {
        mConnected = true;
        Log.i("GoogleApiClient", "connected " + mApis);
    }

    public void disconnect() {
        mConnected = false;
        Log.i("GoogleApiClient", "disconnected " + mApis);
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static final class Builder {
        private final List<Api> mApis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mApis);
        }
    }
}
