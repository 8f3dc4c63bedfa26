/*
 * Models the construction-progress reply as a list of log entries, each with text fields and a
 * list of pictures. GridViewProgressAdapter takes one ResponseBean and shows its picList as a
 * grid.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Server/getConstructionProgress (fit-out progress log). */
public class ProgressBean {
    /**
     * Unlike PlanDetailsBean, none of these classes is Serializable, so an entry cannot be placed
     * in an Intent extra as it stands.
     */
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String times1;
        private String name;
        private String content;
        private String qjURL;
        private List<PicListBean> picList;

        public String getTimes1() {
            return times1;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getQjURL() {
            return qjURL;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public static class PicListBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
