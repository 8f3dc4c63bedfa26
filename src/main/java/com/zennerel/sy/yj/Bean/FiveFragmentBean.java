/*
 * Holds the Me-tab reply in one Response: picture, name, message and car counts, a list of house
 * entries and a list of family members. House entries carry a select flag with a setter, so the
 * chosen house is tracked on the entries; family entries are read-only.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getUserInfoCenter (the Me tab). select is set by the app. */
public class FiveFragmentBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String pic;
        private String name;
        /**
         * msgNum and carNum are counts kept as strings; showing them needs no conversion, but
         * comparing or adding them needs parsing.
         */
        private String msgNum;
        private String carNum;
        private List<MenListBean> menList;
        private List<FamilyListBean> familyList;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getMsgNum() {
            return msgNum;
        }

        public String getCarNum() {
            return carNum;
        }

        public List<MenListBean> getMenList() {
            return menList;
        }

        public List<FamilyListBean> getFamilyList() {
            return familyList;
        }

        public static class MenListBean {
            private String addressID;
            private String address;
            private String orderid;
            /**
             * A primitive boolean, false for every entry until set; the setter changes only this
             * entry, so clearing the others when one is chosen falls to the caller.
             */
            private boolean select;

            public String getAddressID() {
                return addressID;
            }

            public String getAddress() {
                return address;
            }

            public String getOrderid() {
                return orderid;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class FamilyListBean {
            private String name;
            private String pic;

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
