/*
 * Maps the replaceable-materials reply to a flat list of entries, each holding id, picture, name
 * and remark as text.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getMaterialOther (replaceable materials). */
public class ReplaceableBean {
    /**
     * Null when the reply has no Response key; otherwise the entries keep the reply's order.
     */
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String pic;
        private String name;
        private String remark;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }
    }
}
