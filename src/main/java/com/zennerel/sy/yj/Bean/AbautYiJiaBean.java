/*
 * Wraps one Response object whose nested type exposes three contact strings through getters; with
 * no setters, nothing in this code changes them once filled.
 */
package com.zennerel.sy.yj.Bean;

/** Reply of Setting/aboutYiJia (company contact details). */
public class AbautYiJiaBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String phone;
        private String qq;
        private String url;

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getUrl() {
            return url;
        }
    }
}
