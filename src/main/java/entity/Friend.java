/*
 * Maps a friend record onto the friend table through @Table and @Column annotations, on top of the
 * AbstractEntity base. Most columns are public String or long fields that also have getters and
 * setters, some declared above the field they touch. sortLetters and isChecked carry no @Column
 * annotation. Several long columns have accessors that take or return Long, so values are boxed
 * and unboxed on the way through.
 */
package entity;

@Table("friend")
public class Friend extends AbstractEntity {

    /**
     * 用户id
     */
    @Column
    public String account;
    public String sortLetters;  //显示数据拼音的首字母

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    /**
     * Returns addressURL; the argument is not read, so the result is the same as from the
     * no-argument getAddressURL.
     */
    public String getAddressURL(String addressurl) {
        return addressURL;
    }
    public void setAddressURL(String addressurl) {
        this.addressURL = addressurl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Column
    public String lastActivety;


    /**
     * 用户号码
     */
    @Column
    public String tel;
    /**
     * version has two setters, one taking long and one taking Long; both write this primitive
     * field.
     */
    @Column
    public long version;
    //备注
    @Column
    public String remark;
    //状态0------接受申请 1------待审核 2------黑名单
    @Column
    public String friendstatus;
    @Column
    public String desc;

    @Column
    public String imageBackgroundUrl;

    @Column
    public String name;

    @Column
    public String imageUrl;
    @Column
    public String hp;
    @Column
    public String addressURL;
    @Column
    public String address;
    @Column
    public long friendRelationId; // 好友关系id

    @Column
    public long friendId; // 好友id
    @Column
    public String status;

    @Column
    public String userAccount;

    public String getLastActivety() {
        return lastActivety;
    }

    public void setLastActivety(String lastActivety) {
        this.lastActivety = lastActivety;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isChecked;


    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }



    public String getAddressURL() {
        return addressURL;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean ischeck) {
        this.isChecked = ischeck;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Boxes the primitive field, so the result is never null; an unset friendRelationId comes back
     * as 0.
     */
    public Long getFriendRelationId() {
        return friendRelationId;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setFriendRelationId(Long friendRelationId) {
        this.friendRelationId = friendRelationId;
    }

    /**
     * Unboxes into the primitive version field; a null argument throws NullPointerException, while
     * the long overload cannot receive null.
     */
    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * Boxes friendId, giving 0 rather than null when it was never set.
     */
    public Long getFriendId() {
        return friendId;
    }

    /**
     * A null argument fails with NullPointerException on unboxing.
     */
    public void setFriendId(Long friendId) {
        this.friendId = friendId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFriendstatus() {
        return friendstatus;
    }

    public void setFriendstatus(String friendstatus) {
        this.friendstatus = friendstatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageBackgroundUrl() {
        return imageBackgroundUrl;
    }

    public void setImageBackgroundUrl(String imageBackgroundUrl) {
        this.imageBackgroundUrl = imageBackgroundUrl;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
