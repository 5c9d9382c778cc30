// Stand-in for the SMS verification SDK's (cn.smssdk) EventHandler: receives the result of an
// SMS request.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {}
}
