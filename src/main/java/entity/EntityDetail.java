/*
 * Holds one row of name, count and free text, plus an optional prefix, core-title flag and cost
 * state. Every constructor first calls the three-argument one, so the optional fields stay null or
 * false unless a longer constructor sets them.
 */
package entity;

/**
 * 担保住宿 详情 的的收费标准
 */

public class EntityDetail {
    private String name;
    private String count;
    private String free;

    private String prefix;//前缀
    private boolean isCore;//是否是核心标题
    private String costState;//是否收费

    public EntityDetail(String name, String count, String free) {
        this.name = name;
        this.count = count;
        this.free = free;
    }

    /**
     * Sets only the prefix; isCore stays false and costState stays null.
     */
    public EntityDetail(String name, String count, String free, String prefix) {
        this(name, count, free);
        this.prefix = prefix;
    }

    /**
     * Takes costState before isCore and leaves prefix null.
     */
    public EntityDetail(String name, String count, String free, String costState,boolean isCore) {
        this(name, count, free);
        this.isCore = isCore;
        this.costState = costState;
    }

    /**
     * costState and prefix are adjacent String parameters, so swapping them compiles without
     * warning and stores each in the other's field.
     */
    public EntityDetail(String name, String count, String free, String costState,String prefix, boolean isCore) {
        this(name, count, free);
        this.isCore = isCore;
        this.costState = costState;
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isCore() {
        return isCore;
    }

    public void setCore(boolean core) {
        isCore = core;
    }

    public String getCostState() {
        return costState;
    }

    public void setCostState(String costState) {
        this.costState = costState;
    }
}
