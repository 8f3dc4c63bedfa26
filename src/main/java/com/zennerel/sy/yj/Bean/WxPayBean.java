/*
 * Maps the payment-order reply to the parameters an app payment request needs: partner id, prepay
 * id, package, nonce, timestamp and signature, all as text.
 */
package com.zennerel.sy.yj.Bean;

import com.google.gson.annotations.SerializedName;

/** Reply of Wxpay_site/WxPay (app-pay parameters). */
public class WxPayBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword and cannot be a field name, so Gson maps the reply's "package"
         * key onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
