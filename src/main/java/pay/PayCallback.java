package pay;

/**
 * Result of a payment (Alipay or WeChat), delivered on the main thread.
 */
public interface PayCallback {

    void onSuccess();

    void onFailure();

    void onCancel();
}
