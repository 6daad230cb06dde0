/*
 * Both values have getters and no setters, so only reflection can fill them.
 */
package entity;

/**
 * 只做预算（budget）时创建订单的返回：订单号和支付宝的支付超时
 */
public class BackOrder {

    private String order_id;
    private String it_b_pay;

    public String getOrder_id() {
        return order_id;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }
}
