/*
 * Wraps the reply's Response as a list of events, each giving an id, a picture and a name as
 * strings through getters only.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getactivitylist (events of the building). */
public class ActivityBean {
    /**
     * Stays null until filled, so callers must check it before iterating.
     */
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String pic;
        private String name;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }
    }
}
