package com.zennerel.sy.yj.Bean;

/** The inner Response object of index/login. */
public class LoginBean {
    private String id;
    private String pic;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }
}
