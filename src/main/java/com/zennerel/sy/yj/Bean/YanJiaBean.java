package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getExaminerList (houses that can be inspected). select is set by the app. */
public class YanJiaBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private String id;
        private String address;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
