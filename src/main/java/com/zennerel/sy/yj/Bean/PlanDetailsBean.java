/*
 * Holds one design-scheme reply as a tree of nested beans. The root wraps a single ResponseBean,
 * which carries text fields plus five nested parts: images, consultants, a design note, product
 * groups and construction groups. There are no setters or constructors, so the fields can only be
 * filled reflectively, and each field name, in its exact case, is the key it is read from. Every
 * class implements Serializable because parts of the tree move between screens: PhotoAlbumActivity
 * receives an ImagesBean as an Intent extra and hands each ImageInfoBean to a fragment through a
 * Bundle.
 */
package com.zennerel.sy.yj.Bean;

import java.io.Serializable;
import java.util.List;

/** Reply of Buyhome/getcaseshow (design scheme detail). */
public class PlanDetailsBean implements Serializable {
    /**
     * Fields start as null and stay so when the reply lacks their key, so callers must check
     * getResponse() and each list before iterating.
     */
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean implements Serializable {
        private String id;
        private String name;
        /**
         * price and sfprice are kept as text, so any arithmetic on them needs parsing, which can
         * fail on non-numeric values.
         */
        private String price;
        private String sfprice;
        private String panoramagrampic;
        private String housetypeid;
        /**
         * Each entry is one titled album; PhotoAlbumActivity uses its name as the title and shows
         * its imageInfo one image per page.
         */
        private List<ImagesBean> images;
        /**
         * CounselorAdapter renders these as one row per consultant, in list order.
         */
        private List<PurchasingConsultantBean> purchasing_consultant;
        /**
         * A single object rather than a list, holding note text and two picture fields.
         */
        private DesignNoteBean design_note;
        private List<ProductListBean> product_list;
        private List<ConstructionCategoryBean> construction_category;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSfprice() {
            return sfprice;
        }

        public String getPanoramagrampic() {
            return panoramagrampic;
        }

        public String getHousetypeid() {
            return housetypeid;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<PurchasingConsultantBean> getPurchasing_consultant() {
            return purchasing_consultant;
        }

        public DesignNoteBean getDesign_note() {
            return design_note;
        }

        public List<ProductListBean> getProduct_list() {
            return product_list;
        }

        public List<ConstructionCategoryBean> getConstruction_category() {
            return construction_category;
        }

        /**
         * Must stay Serializable together with ImageInfoBean, since this object is passed whole as
         * the "ImagesBean" Intent extra; a non-serializable member would make that fail.
         */
        public static class ImagesBean implements Serializable {
            private String photo;
            private String name;
            private List<ImageInfoBean> imageInfo;

            public String getPhoto() {
                return photo;
            }

            public String getName() {
                return name;
            }

            public List<ImageInfoBean> getImageInfo() {
                return imageInfo;
            }

            /**
             * Each one is passed on its own to a PhotoAlbumFragment under the Bundle key
             * "ImageInfoBean".
             */
            public static class ImageInfoBean implements Serializable {
                private String photo;

                public String getPhoto() {
                    return photo;
                }
            }
        }

        public static class PurchasingConsultantBean implements Serializable {
            private String name;
            private String phone;
            private String pic;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getPic() {
                return pic;
            }
        }

        public static class DesignNoteBean implements Serializable {
            private String notes;
            private String pic1;
            private String pic2;

            public String getNotes() {
                return notes;
            }

            public String getPic1() {
                return pic1;
            }

            public String getPic2() {
                return pic2;
            }
        }

        /**
         * One product group: NAME is the group heading and list holds the group's items.
         */
        public static class ProductListBean implements Serializable {
            private String NAME;
            private List<ListBeanX> list;

            public String getNAME() {
                return NAME;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public static class ListBeanX implements Serializable {
                private String principalid;
                private String typeid;
                private String pic;
                private String name1;
                private String size;

                public String getPrincipalid() {
                    return principalid;
                }

                public String getTypeid() {
                    return typeid;
                }

                public String getPic() {
                    return pic;
                }

                public String getName1() {
                    return name1;
                }

                public String getSize() {
                    return size;
                }
            }
        }

        /**
         * One construction group, laid out like ProductListBean: XName heads the group and list
         * holds its entries.
         */
        public static class ConstructionCategoryBean implements Serializable {
            private String XName;
            private List<ListBean> list;

            public String getXName() {
                return XName;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                private String SNAME;
                private String name1;
                private String remark;

                public String getSNAME() {
                    return SNAME;
                }

                public String getName1() {
                    return name1;
                }

                public String getRemark() {
                    return remark;
                }
            }
        }
    }
}
