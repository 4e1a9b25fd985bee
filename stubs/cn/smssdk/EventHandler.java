/*
 * Stand-in for the SMS verification service's handler (cn.smssdk), a sign-in service that is not
 * rebuilt here.
 */
package cn.smssdk;

public abstract class EventHandler {

    /**
     * result is SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR; data is the answer's data or, on an
     * error, a Throwable.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
