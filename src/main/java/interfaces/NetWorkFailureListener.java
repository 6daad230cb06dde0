/*
 * Callback that receives a network failure's type, error code and message.
 */
package interfaces;

public interface NetWorkFailureListener {
    void getFailure(String type, int errCode, String errMsg);
}
