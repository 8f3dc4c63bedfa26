/*
 * Wraps messages as a list of entries with id, title, cts, content, a type string and a show flag;
 * type and show have setters, so read state and display state can change locally.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getmsglist (messages; type "0" unread, "1" read). show is set by the app. */
public class MessageBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String title;
        private String cts;
        private String content;
        private String type;
        private boolean show;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCts() {
            return cts;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        /**
         * Setting type here changes only this object; nothing in this class reports the change
         * back.
         */
        public void setType(String type) {
            this.type = type;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
