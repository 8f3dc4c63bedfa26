/*
 * Wraps the registration reply: a numeric Code and message text beside a ResponseBean carrying the
 * new account's id and pic.
 */
package com.zennerel.sy.yj.Bean;

/** Reply of index/register, read with its Code and Msg. */
public class RegisterBean {
    /**
     * Stays 0 if the reply has no Code key, because an int field cannot be null.
     */
    private int Code;
    private String Msg;
    private ResponseBean Response;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String pic;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }
    }
}
