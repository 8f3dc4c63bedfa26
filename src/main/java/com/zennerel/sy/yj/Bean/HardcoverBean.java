/*
 * Wraps fit-out orders as a list of entries, each with picture, name, address, user type, three
 * price strings, a contrivance id and an order id. Entries implement Serializable while the outer
 * class does not, so single entries can be serialized alone.
 */
package com.zennerel.sy.yj.Bean;

import java.io.Serializable;
import java.util.List;

/** Reply of Setting/getZhuDerShow (fit-out order of a house). */
public class HardcoverBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean implements Serializable {
        private String pic;
        private String name;
        private String address;
        private String usertype;
        /**
         * price, wprice and sprice are separate strings; nothing here checks or computes any
         * relation between them.
         */
        private String price;
        private String wprice;
        private String sprice;
        private String contrivanceid;
        private String orderid;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getPrice() {
            return price;
        }

        public String getWprice() {
            return wprice;
        }

        public String getSprice() {
            return sprice;
        }

        public String getContrivanceid() {
            return contrivanceid;
        }

        public String getOrderid() {
            return orderid;
        }
    }
}
