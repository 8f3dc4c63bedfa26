/*
 * Wraps manuals as a list of entries, each with a picture, a caption and a detail object that
 * holds a description and a list of titled sections. Entry, detail and section types all implement
 * Serializable, so an entry can be serialized with its sections; the outer class does not.
 */
package com.zennerel.sy.yj.Bean;

import java.io.Serializable;
import java.util.List;

/** Reply of Setting/getElectrical (appliance manuals; detail.list holds the sections). */
public class InstructionsBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean implements Serializable {
        private String pic;
        private String caption;
        /**
         * A nested object, not a list: each entry has one detail, and the entry's sections hang
         * off it.
         */
        private DetailBean detail;

        public String getPic() {
            return pic;
        }

        public String getCaption() {
            return caption;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean implements Serializable {
            private String description;
            private List<ListBean> list;

            public String getDescription() {
                return description;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
