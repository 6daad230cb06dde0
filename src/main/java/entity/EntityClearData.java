/*
 * Carries one string, clear. setClear returns this, so creation and setting can chain in one
 * expression.
 */
package entity;

public class EntityClearData {
    private String clear;

    public String getClear() {
        return clear;
    }

    public EntityClearData setClear(String clear) {
        this.clear = clear;
        return this;
    }
}
