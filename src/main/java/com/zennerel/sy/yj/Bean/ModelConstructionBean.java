/*
 * Models the construction log as Response holding a list of floor groups, each with a build_floor
 * label, a select flag and a list of entries. An entry has times1, name, content, qjURL and a list
 * of picture wrappers. Only the group's select flag can be changed; everything else has getters
 * only.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Buyhome/getModelDisplay (show-flat construction log). select is set by the app. */
public class ModelConstructionBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private List<BuildFloorListBean> build_floor_list;

        public List<BuildFloorListBean> getBuild_floor_list() {
            return build_floor_list;
        }

        public static class BuildFloorListBean {
            private String build_floor;
            private List<ListBean> list;
            /**
             * A primitive boolean, false for every group until set; the setter touches only this
             * group, so keeping one group selected is left to the caller.
             */
            private boolean select;

            public String getBuild_floor() {
                return build_floor;
            }

            public List<ListBean> getList() {
                return list;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public static class ListBean {
                private String times1;
                private String name;
                private String content;
                private String qjURL;
                /**
                 * Each picture is wrapped in PicsBean, so callers read getPic on each element to
                 * get the strings.
                 */
                private List<PicsBean> pics;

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

                public List<PicsBean> getPics() {
                    return pics;
                }

                public static class PicsBean {
                    private String pic;

                    public String getPic() {
                        return pic;
                    }
                }
            }
        }
    }
}
