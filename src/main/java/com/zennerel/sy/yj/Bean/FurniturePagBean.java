/*
 * Wraps the package list as a list of entries with id, name, picture and price strings. Only the
 * entry type implements Serializable, so a single entry can be serialized on its own but the outer
 * reply cannot.
 */
package com.zennerel.sy.yj.Bean;

import java.io.Serializable;
import java.util.List;

/** Reply of Server/gettypeiconlist (furniture packages; id is the furnitureid of getsplist). */
public class FurniturePagBean {
    private List<ResponseBean> Response;

    public List<ResponseBean> getResponse() {
        return Response;
    }

    public static class ResponseBean implements Serializable {
        private String id;
        private String name;
        private String pic;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }
    }
}
