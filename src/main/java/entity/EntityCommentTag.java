/*
 * Pairs a comment count with an int type. The class names TYPE_HOT (1) and TTPE_ALL (2) as type
 * values, but nothing stops other ints.
 */
package entity;

public class EntityCommentTag {


    /**
     * Leaves type at 0, which matches neither constant.
     */
    public EntityCommentTag() {
    }

    /**
     * The count comes first and the type second, as in new EntityCommentTag(12, TYPE_HOT).
     */
    public EntityCommentTag(int num, int type) {
        this.conmmentNum = num;
        this.type = type;
    }

    public static final int TYPE_HOT = 1;
    public static final int TTPE_ALL = 2;

    private int type;
    private int conmmentNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getConmmentNum() {
        return conmmentNum;
    }

    public void setConmmentNum(int conmmentNum) {
        this.conmmentNum = conmmentNum;
    }
}
