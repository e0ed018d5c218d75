// Stand-in for the micro-ATM library's constants (vendor library, not served): the token its
// server calls carry and the two transaction types, which the stand-in server (DataInterface)
// checks.
package com.teldevik.microatmlib.appvitals;

public final class ApplicationConstants {
    public static final Companion Companion = new Companion();

    private ApplicationConstants() {
    }

    public static final class Companion {
        private static final String STATIC_TOKEN = "microatm-library-token";
        private static final String TRANSACTION_TYPE_BE = "BE";
        private static final String TRANSACTION_TYPE_CW = "CW";

        private Companion() {
        }

        public String getStaticToken() {
            return STATIC_TOKEN;
        }

        public String getTransactionTypeBE() {
            return TRANSACTION_TYPE_BE;
        }

        public String getTransactionTypeCW() {
            return TRANSACTION_TYPE_CW;
        }
    }
}
