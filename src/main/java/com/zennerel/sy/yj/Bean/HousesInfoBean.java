/*
 * Holds one building profile in Response: text fields including kaifashang, wuye, qjurl and video,
 * longitude and latitude, and a list of image entries each with one picture string. Everything is
 * read through getters, with no setters.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of index/getbuildingshow (building profile). */
public class HousesInfoBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String name;
        private String remark;
        private String kaifashang;
        /**
         * Price is text and carries whatever format the reply sends.
         */
        private String price;
        private String licence;
        private String wuye;
        private String address;
        private String phone;
        private String logopic;
        private String qjurl;
        private String video;
        /**
         * Coordinates are strings; a map or distance calculation needs them parsed to numbers
         * first, and a missing value stays null.
         */
        private String longitude;
        private String latitude;
        /**
         * Image entries wrap a single pic string, so the list must be mapped to plain strings
         * where a list of strings is needed.
         */
        private List<ImageBean> image;

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getKaifashang() {
            return kaifashang;
        }

        public String getPrice() {
            return price;
        }

        public String getLicence() {
            return licence;
        }

        public String getWuye() {
            return wuye;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getLogopic() {
            return logopic;
        }

        public String getQjurl() {
            return qjurl;
        }

        public String getVideo() {
            return video;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public static class ImageBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
