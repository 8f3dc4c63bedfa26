/*
 * Models the inspection reply as a tree: one Response holding an average rating and a list of
 * inspection items, each with pictures and a list of comments. All four levels implement
 * Serializable, so none of these types blocks Java serialization of the whole reply. Only type and
 * et have setters; every other field is read-only through getters.
 */
package com.zennerel.sy.yj.Bean;

import java.io.Serializable;
import java.util.List;

/** Reply of Setting/getExaminerinfo (inspection items of a house). type and et are filled in by the app. */
public class AddYJBean implements Serializable {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean implements Serializable {
        /**
         * A primitive int, so it reads 0 when never filled rather than null.
         */
        private int avgAppraise;
        private List<JavaBean> java;

        public int getAvgAppraise() {
            return avgAppraise;
        }

        public List<JavaBean> getJava() {
            return java;
        }

        public static class JavaBean implements Serializable {
            private String spaceid;
            private String inspectedid;
            private String name;
            private String smPic;
            /**
             * Full-size pictures come as a list, while smPic is a single string.
             */
            private List<String> bigPic;
            private List<CommentsBean> comments;
            /**
             * type and et are the only mutable item fields, so item state the app tracks lives
             * here and is serialized along with the rest of the item.
             */
            private String type;
            private String et;

            public String getSpaceid() {
                return spaceid;
            }

            public String getInspectedid() {
                return inspectedid;
            }

            public String getName() {
                return name;
            }

            public String getSmPic() {
                return smPic;
            }

            public List<String> getBigPic() {
                return bigPic;
            }

            public List<CommentsBean> getComments() {
                return comments;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getEt() {
                return et;
            }

            public void setEt(String et) {
                this.et = et;
            }

            public static class CommentsBean implements Serializable {
                private String appraise;
                private String appraisecontent;

                public String getAppraise() {
                    return appraise;
                }

                public String getAppraisecontent() {
                    return appraisecontent;
                }
            }
        }
    }
}
