/*
 * Groups house types under building numbers: Response is a list of groups, each with b_num and a
 * list of house types giving id, TypeID, name, picture, direction, area and floor. All fields are
 * strings with getters only.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Server/getHouseTypeListFamilyPackage (house types by building number). */
public class ChooseFamilyBean {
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
            /**
             * Each item carries two separate identifiers, read through getId and getTypeID.
             */
            private String id;
            private String TypeID;
            private String name;
            private String pic;
            private String direction;
            /**
             * Area and floor are text, so numeric sorting or comparison needs parsing first.
             */
            private String area;
            private String floor;

            public String getId() {
                return id;
            }

            public String getTypeID() {
                return TypeID;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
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
        }
    }
}
