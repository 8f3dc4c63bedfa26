/*
 * Wraps the buildings reply as a list of entries, each giving an id and a name as strings through
 * getters only; nothing here sets, filters or sorts them.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of index/getbuildinglist (all buildings). */
public class BuildingList {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
