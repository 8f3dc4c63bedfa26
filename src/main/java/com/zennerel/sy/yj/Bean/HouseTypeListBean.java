/*
 * Groups house types under building numbers: Response is a list of groups, each with b_num and a
 * list of types. A type carries descriptive strings, an int state and a list of designs, each with
 * an id and a select flag. state and the design flags have setters, so selection is kept on these
 * objects.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of index/gethousetypelist (house types by building number). select is set by the app. */
public class HouseTypeListBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String b_num;
        private List<ListBean> list;

        public String getB_num() {
            return b_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String pic;
            /**
             * A primitive int, so it reads 0 when never filled; the setter lets the same field
             * also hold state the app changes.
             */
            private int state;
            private String direction;
            private String area;
            private String floor;
            private String huxing;
            private List<DesignsBean> designs;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getDirection() {
                return direction;
            }

            public String getArea() {
                return area;
            }

            public String getFloor() {
                return floor;
            }

            public String getHuxing() {
                return huxing;
            }

            public List<DesignsBean> getDesigns() {
                return designs;
            }

            public static class DesignsBean {
                private String id;
                /**
                 * A primitive boolean, false for each design until set; marking one design does
                 * not clear the others, so keeping a single choice is up to the caller.
                 */
                private boolean select;

                public String getId() {
                    return id;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
