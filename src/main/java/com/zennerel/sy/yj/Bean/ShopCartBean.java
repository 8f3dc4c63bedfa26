/*
 * Maps the cart reply to a list of lines. Each line has quantity, unit price, type, shop id and a
 * nested ShopInfoBean giving the product's price, picture and name. Each line also carries a
 * selected flag that the reply does not have to supply.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getusercarlist (cart lines). selected is set by the app. */
public class ShopCartBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String ID;
        /**
         * num and unitprice arrive as text, so a line total such as num 2 × unitprice 15.5 = 31
         * needs both values parsed first.
         */
        private String num;
        private String unitprice;
        private String type;
        private String shopid;
        private ShopInfoBean shopInfo;
        /**
         * Starts false on every parsed line unless the reply contains a selected key; setSelected
         * changes it only in memory.
         */
        private boolean selected;

        public String getID() {
            return ID;
        }

        public String getNum() {
            return num;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public String getType() {
            return type;
        }

        public String getShopid() {
            return shopid;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class ShopInfoBean {
            private String price;
            private String pic;
            private String name;

            public String getPrice() {
                return price;
            }

            public String getPic() {
                return pic;
            }

            public String getName() {
                return name;
            }
        }
    }
}
