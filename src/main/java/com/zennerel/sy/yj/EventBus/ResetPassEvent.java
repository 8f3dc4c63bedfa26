/*
 * Carries a user and a password; the constructor takes the user first, then the password.
 */
package com.zennerel.sy.yj.EventBus;

public class ResetPassEvent {
    public String pass;
    public String user;

    public ResetPassEvent(String user,String pass) {
        this.pass = pass;
        this.user = user;
    }
}
