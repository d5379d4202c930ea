// Stand-in for the vendor upload SDK's client settings (PuffConfig): the context, the
// environment flags the app sets, and the global API environment.
package com.renvozo.puff;

import android.content.Context;

public class PuffConfig {
    public static Constant.ApiEnv GLOBAL_API_ENV = Constant.ApiEnv.DEFAULT;

    public final Context context;
    public final boolean preEnvironment;
    public final boolean overseas;
    public final boolean enableApm;
    public final int connectTimeoutMillis;
    public final int writeTimeoutMillis;

    PuffConfig(Builder builder) {
        context = builder.context;
        preEnvironment = builder.preEnvironment;
        overseas = builder.overseas;
        enableApm = builder.enableApm;
        connectTimeoutMillis = builder.connectTimeoutMillis;
        writeTimeoutMillis = builder.writeTimeoutMillis;
    }

    public static final class Constant {
        public enum ApiEnv { DEFAULT, TALRALOR }
    }

    public static final class Builder {
        private final Context context;
        private boolean preEnvironment;
        private boolean overseas;
        private boolean enableApm = true;
        private int connectTimeoutMillis = 10_000;
        private int writeTimeoutMillis = 10_000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPreEnvironment(boolean pre) {
            preEnvironment = pre;
            return this;
        }

        public Builder setOverseas(boolean overseas) {
            this.overseas = overseas;
            return this;
        }

        /** The test environment is the pre-release one. */
        public Builder test(boolean test) {
            return setPreEnvironment(test);
        }

        public Builder enableApm(boolean enableApm) {
            this.enableApm = enableApm;
            return this;
        }

        public Builder timeout(int connectTimeoutMillis, int writeTimeoutMillis) {
            this.connectTimeoutMillis = connectTimeoutMillis;
            this.writeTimeoutMillis = writeTimeoutMillis;
            return this;
        }

        public PuffConfig build() {
            return new PuffConfig(this);
        }
    }
}
