// Stand-in for Mob SMSSDK (not served here): the callback SMSSDK reports its events to.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
