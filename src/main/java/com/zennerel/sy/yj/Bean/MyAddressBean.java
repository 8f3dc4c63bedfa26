/*
 * Wraps delivery addresses as a list of entries with id, user id, receiver, phone, area, address
 * and isDefault. Entries implement Serializable, so one address can be serialized alone; the outer
 * class does not.
 */
package com.zennerel.sy.yj.Bean;

import java.io.Serializable;
import java.util.List;

/** Reply of Setting/getAddress (delivery addresses; isDefault "1" default, "2" not). */
public class MyAddressBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean implements Serializable {
        private String id;
        private String userid;
        private String receiver;
        private String phone;
        private String area;
        private String address;
        private String isDefault;

        public String getId() {
            return id;
        }

        public String getUserid() {
            return userid;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getPhone() {
            return phone;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getIsDefault() {
            return isDefault;
        }

        /**
         * Only isDefault can change; setting one address to default here does not reset the
         * others, so the caller keeps a single default.
         */
        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
