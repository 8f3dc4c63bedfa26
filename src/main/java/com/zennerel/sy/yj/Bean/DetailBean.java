/*
 * Holds one event detail in Response: picture, name, content, start and end times and pictext, all
 * strings read through getters.
 */
package com.zennerel.sy.yj.Bean;

/** Reply of Setting/getactivityshow (event detail). */
public class DetailBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String pic;
        private String name;
        private String content;
        /**
         * Start and end are kept as unparsed strings, so ordering or comparing them depends on the
         * text format the reply uses.
         */
        private String timestart;
        private String timeend;
        private String pictext;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTimestart() {
            return timestart;
        }

        public String getTimeend() {
            return timeend;
        }

        public String getPictext() {
            return pictext;
        }
    }
}
