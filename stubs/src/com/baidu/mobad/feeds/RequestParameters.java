// Stand-in for Baidu Mobads' RequestParameters (f(int) is the callers' obfuscated download-confirm policy)
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        public Builder f(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
