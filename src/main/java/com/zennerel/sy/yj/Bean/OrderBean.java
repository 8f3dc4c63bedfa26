/*
 * Wraps product orders as a list of entries with id, orderid, user id, name, amount, price, cts,
 * orderstate and a list of line items. Each line item carries type, shop id, picture, name, price
 * and num. All values are strings read through getters, with no setters.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getserverorderlist (product orders). */
public class OrderBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        /**
         * An order carries both id and orderid as separate fields, read through different getters.
         */
        private String id;
        private String orderid;
        private String userid;
        private String name;
        private String amount;
        private String price;
        private String cts;
        /**
         * orderstate is text, so branching on it means comparing strings, not numbers.
         */
        private String orderstate;
        private List<ShopInfoBean> shopInfo;

        public String getId() {
            return id;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }

        public String getCts() {
            return cts;
        }

        public String getOrderstate() {
            return orderstate;
        }

        public List<ShopInfoBean> getShopInfo() {
            return shopInfo;
        }

        public static class ShopInfoBean {
            private String type;
            private String shopid;
            private String pic;
            private String name;
            private String price;
            /**
             * Quantity is a string; a line total from price and num needs both parsed first.
             */
            private String num;

            public String getType() {
                return type;
            }

            public String getShopid() {
                return shopid;
            }

            public String getPic() {
                return pic;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
