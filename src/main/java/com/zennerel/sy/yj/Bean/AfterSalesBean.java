/*
 * Wraps a warranty reply: Response carries a description and a repair method, plus a list of
 * groups, each holding a list of rows with category, warranty, warranty time and remark. All
 * values are strings read through getters, with no setters anywhere.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getAftermarket (warranty policy). */
public class AfterSalesBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String description;
        private String repair_method;
        /**
         * There are two levels of lists: each group only wraps its own list of rows, so showing
         * every row means iterating the groups and then each group's list, and a null list at
         * either level must be checked.
         */
        private List<AftermarketBean> aftermarket;

        public String getDescription() {
            return description;
        }

        public String getRepair_method() {
            return repair_method;
        }

        public List<AftermarketBean> getAftermarket() {
            return aftermarket;
        }

        public static class AftermarketBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String category;
                private String warranty;
                private String warranty_time;
                private String remark;

                public String getCategory() {
                    return category;
                }

                public String getWarranty() {
                    return warranty;
                }

                public String getWarranty_time() {
                    return warranty_time;
                }

                public String getRemark() {
                    return remark;
                }
            }
        }
    }
}
