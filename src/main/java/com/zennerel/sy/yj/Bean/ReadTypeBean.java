package com.zennerel.sy.yj.Bean;

/** Reply of Setting/getmsgshow (read state of a message, 1 = read). */
public class ReadTypeBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}
