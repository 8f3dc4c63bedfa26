/*
 * Holds one furniture package in Response: id, picture, dname, price and a list of included items,
 * each with id, name and picture. All values are strings read through getters.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Server/getsplist (furniture package detail). */
public class FurnitPagDetBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String pic;
        /**
         * The outer level has dname and no name field, while items have name, so code reading both
         * levels uses different getters.
         */
        private String dname;
        private String price;
        private List<ShoplistBean> shoplist;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getDname() {
            return dname;
        }

        public String getPrice() {
            return price;
        }

        public List<ShoplistBean> getShoplist() {
            return shoplist;
        }

        public static class ShoplistBean {
            private String id;
            private String name;
            private String pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
