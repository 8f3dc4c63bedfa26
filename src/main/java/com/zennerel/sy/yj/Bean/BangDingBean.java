/*
 * Models the house-binding choices as four lists (building, floor, unit and number) in one
 * Response. Each choice type has the same shape, a name plus a select flag with a getter and
 * setter, so selection state is kept on the items themselves. The four types share no common
 * parent, so code that marks a choice has to be written for each type.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Server/bindhousenum (building, floor, unit and number choices). select is set by the app. */
public class BangDingBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        /**
         * Each list is independent; nothing here links a floor, unit or number to the building it
         * belongs to.
         */
        private List<BuildBean> build;
        private List<FloorBean> floor;
        private List<UnitBean> unit;
        private List<NumBean> num;

        public List<BuildBean> getBuild() {
            return build;
        }

        public List<FloorBean> getFloor() {
            return floor;
        }

        public List<UnitBean> getUnit() {
            return unit;
        }

        public List<NumBean> getNum() {
            return num;
        }

        public static class BuildBean {
            private String name;
            /**
             * Starts false for every choice, since it is a primitive boolean; keeping only one
             * choice per list marked is left to the caller, as the setter does not clear the
             * others.
             */
            private boolean select;

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class FloorBean {
            private String name;
            private boolean select;

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class UnitBean {
            private String name;
            private boolean select;

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class NumBean {
            private String name;
            private boolean select;

            public String getName() {
                return name;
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
