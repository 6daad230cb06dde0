/*
 * Carries one close string that starts empty rather than null. setClose returns this for chaining.
 */
package entity;

/**
 * 关闭服务用
 */

public class EntityClosedService {
    private String close = "";

    public String getClose() {
        return close;
    }

    public EntityClosedService setClose(String close) {
        this.close = close;
        return this;
    }
}
