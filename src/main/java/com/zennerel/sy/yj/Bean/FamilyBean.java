/*
 * Wraps the family reply as a list of members, each with id, name, phone, relation and picture
 * strings read through getters; no setters exist.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getfamilylist (family members). */
public class FamilyBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String name;
        private String phone;
        /**
         * Relation is free text here, not an enumerated type.
         */
        private String relation;
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRelation() {
            return relation;
        }

        public String getPic() {
            return pic;
        }
    }
}
