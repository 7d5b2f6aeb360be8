// Stand-in for App Indexing's com.google.android.gms.appindexing.Thing: a named, described page with a url.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    final String name;
    final String description;
    final Uri url;

    Thing(Builder b) {
        name = b.mName;
        description = b.mDescription;
        url = b.mUrl;
    }

    public static class Builder {
        private String mName;
        private String mDescription;
        private Uri mUrl;

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
