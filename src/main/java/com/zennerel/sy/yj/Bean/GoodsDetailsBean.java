/*
 * Holds one product detail in Response: id, name, price, unit, a list of pictures and descriptive
 * text for brand, type, size, style, material and remark. Everything is read through getters, with
 * no setters.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of buyhome/getshopinfoshow (product detail). */
public class GoodsDetailsBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String name;
        /**
         * Price is text: enough for display next to unit, but totals need parsing.
         */
        private String price;
        private String unit;
        /**
         * pic is a list here rather than a single picture string, so a detail screen can show
         * several images.
         */
        private List<String> pic;
        private String brand;
        private String type;
        private String size;
        private String style;
        private String material;
        private String remark;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public List<String> getPic() {
            return pic;
        }

        public String getBrand() {
            return brand;
        }

        public String getType() {
            return type;
        }

        public String getSize() {
            return size;
        }

        public String getStyle() {
            return style;
        }

        public String getMaterial() {
            return material;
        }

        public String getRemark() {
            return remark;
        }
    }
}
