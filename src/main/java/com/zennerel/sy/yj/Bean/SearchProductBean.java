/*
 * Maps a product search reply to a list of hits carrying id, name, current and former price, and
 * picture fields. The root and its entries are Serializable, so a hit can be handed to another
 * screen through an Intent extra.
 */
package com.zennerel.sy.yj.Bean;

import java.io.Serializable;
import java.util.List;

/** Reply of buyhome/getSearch (found products). */
public class SearchProductBean implements Serializable {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean implements Serializable {
        private String id;
        private String name;
        /**
         * Prices are text, so comparing price with oldPrice requires parsing both first.
         */
        private String price;
        private String oldPrice;
        private String pic;
        private String heigthpic;
        private String widthpic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getPic() {
            return pic;
        }

        public String getHeigthpic() {
            return heigthpic;
        }

        public String getWidthpic() {
            return widthpic;
        }
    }
}
