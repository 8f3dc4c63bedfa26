/*
 * Wraps the user's house numbers as a list of entries with address id, address text and a select
 * flag; only the flag has a setter.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Server/getusernum (the user's house numbers). select is set by the app. */
public class MenPaiBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String addressID;
        private String address;
        /**
         * False for every entry until set, since it is a primitive boolean.
         */
        private boolean select;

        public String getAddressID() {
            return addressID;
        }

        public String getAddress() {
            return address;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
