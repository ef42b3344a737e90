// Stand-in for Baidu Mobads' RequestParameters
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        /**
         * Ignores the policy, unlike Baidu's.
         */
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
