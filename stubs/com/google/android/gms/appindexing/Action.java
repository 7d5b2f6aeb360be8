// Stand-in for App Indexing's com.google.android.gms.appindexing.Action: a user action (type, object,
// status) to report through AppIndex.AppIndexApi.
package com.google.android.gms.appindexing;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    final String type;
    final Thing object;
    final String status;

    private Action(Builder b) {
        type = b.mType;
        object = b.mObject;
        status = b.mStatus;
    }

    public static final class Builder {
        private final String mType;
        private Thing mObject;
        private String mStatus;

        public Builder(String actionType) {
            mType = actionType;
        }

        public Builder setObject(Thing thing) {
            mObject = thing;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            mStatus = actionStatus;
            return this;
        }

        /**
         * Builds even when setObject was never called; the App Indexing builder rejects an Action
         * with no object.
         */
        public Action build() {
            return new Action(this);
        }
    }
}
