package com.zennerel.sy.yj.Bean;

/** Reply of Alipay_site/getorderid: the signed order string for PayTask. */
public class AliPayBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String send;

        public String getSend() {
            return send;
        }
    }
}
