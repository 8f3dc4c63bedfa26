/*
 * Wraps hot search words as a list of entries, each holding only a name string read through its
 * getter.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Server/getPopular (hot search words). */
public class HotSearchBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
