package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings, under the names the app
 * calls: Builder.e(long) sets the minimum fetch interval in seconds, a() reads it.
 */
public class FirebaseRemoteConfigSettings {
    private final long minimumFetchInterval;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long a() {
        return minimumFetchInterval;
    }

    public static class Builder {
        // The real library's default: 12 hours.
        private long minimumFetchInterval = 43200L;

        public Builder e(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
