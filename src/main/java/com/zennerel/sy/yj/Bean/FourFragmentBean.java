/*
 * Models the shop home page: Response holds a banner list of image strings and a list of
 * categories, each with a type id, a type name and a list of product pictures. All levels expose
 * getters only.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of buyhome/getshangpinlistTwo (shop home page). */
public class FourFragmentBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private List<BannerBean> banner;
        private List<ShoplistBean> shoplist;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ShoplistBean> getShoplist() {
            return shoplist;
        }

        public static class BannerBean {
            private String img;

            public String getImg() {
                return img;
            }
        }

        public static class ShoplistBean {
            /**
             * TypeID and TypeName keep their capitalised names, so their getters are getTypeID and
             * getTypeName.
             */
            private String TypeID;
            private String TypeName;
            private List<ShopinfoBean> shopinfo;

            public String getTypeID() {
                return TypeID;
            }

            public String getTypeName() {
                return TypeName;
            }

            public List<ShopinfoBean> getShopinfo() {
                return shopinfo;
            }

            public static class ShopinfoBean {
                /**
                 * Each shopinfo entry holds only a picture, so no product id reaches the caller
                 * from this list.
                 */
                private String pic;

                public String getPic() {
                    return pic;
                }
            }
        }
    }
}
