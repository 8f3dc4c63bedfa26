/*
 * Maps the version-check reply to one object holding the latest version number, as text, and its
 * name.
 */
package com.zennerel.sy.yj.Bean;

/** Reply of index/getVernum (latest app version). */
public class VersionBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String vernum;
        private String name;

        public String getVernum() {
            return vernum;
        }

        public String getName() {
            return name;
        }
    }
}
