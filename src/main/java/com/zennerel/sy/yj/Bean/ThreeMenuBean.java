/*
 * Maps the service-menu reply to one background picture plus a list of icons, each giving a type
 * id, a display name and an icon address.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Server/getIconList (service menu). */
public class ThreeMenuBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String bgpic;
        /**
         * Icons keep the reply's order; a null list means the reply had no iconlist key.
         */
        private List<IconlistBean> iconlist;

        public String getBgpic() {
            return bgpic;
        }

        public List<IconlistBean> getIconlist() {
            return iconlist;
        }

        public static class IconlistBean {
            private String TypeID;
            private String TypeName;
            private String IconURL;

            public String getTypeID() {
                return TypeID;
            }

            public String getTypeName() {
                return TypeName;
            }

            public String getIconURL() {
                return IconURL;
            }
        }
    }
}
