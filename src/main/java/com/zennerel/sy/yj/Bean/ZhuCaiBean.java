/*
 * Maps the main-material detail reply to a single object of text fields: name, unit, brand, type,
 * size, style, material, remark and picture.
 */
package com.zennerel.sy.yj.Bean;

/** Reply of Server/getspshow (main material detail). */
public class ZhuCaiBean {
    /**
     * Null if the reply has no Response key, so getResponse() must be checked before any field is
     * read; each String inside is likewise null when its key is absent.
     */
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String name;
        private String unit;
        private String brand;
        private String type;
        private String size;
        private String style;
        private String material;
        private String remark;
        private String pic;

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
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

        public String getPic() {
            return pic;
        }
    }
}
