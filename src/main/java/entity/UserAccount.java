/*
 * Mutable holder for the signed-in account. Each field has its own accessors, and copy pulls every
 * saved value from another instance in one step. netType is excluded from copy and has only a
 * setter. pushTags is a public field with a setter but no getter.
 */
package entity;

/**
 * 当前登录的账号，保存在 preference 中（见 YetuPreferenceManager）
 */
public class UserAccount {

    private String useId;
    private String accountId;
    private String name;
    private String phoneNumber;
    private String token;
    /**
     * 0 手机登录，7 邮箱登录，其余为第三方登录
     */
    private int loginType;
    private int hasVoice;
    private int hasShake;
    private String nickname;
    private String iconUrl;
    private String pushAlias;
    /**
     * Public and without a getter. copy shares this same array, so editing its elements changes
     * both accounts.
     */
    public String[] pushTags;
    private String country;
    private String area_code;
    /**
     * 当前网络类型，不保存
     */
    private int netType;

    /**
     * Copies every saved field of the given account into this one; the network type stays, since
     * it describes the device rather than the account.
     */
    public void copy(UserAccount account) {
        // A null source leaves this account as it was rather than clearing it.
        if (account == null)
            return;
        this.useId = account.useId;
        this.accountId = account.accountId;
        this.name = account.name;
        this.phoneNumber = account.phoneNumber;
        this.token = account.token;
        this.loginType = account.loginType;
        this.hasVoice = account.hasVoice;
        this.hasShake = account.hasShake;
        this.nickname = account.nickname;
        this.iconUrl = account.iconUrl;
        this.pushAlias = account.pushAlias;
        // Copies the array reference, not its elements.
        this.pushTags = account.pushTags;
        this.country = account.country;
        this.area_code = account.area_code;
    }

    public String getUseId() {
        return useId;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
    }

    public int getHasShake() {
        return hasShake;
    }

    public void setHasShake(int hasShake) {
        this.hasShake = hasShake;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPushAlias() {
        return pushAlias;
    }

    public void setPushAlias(String pushAlias) {
        this.pushAlias = pushAlias;
    }

    public void setPushTags(String[] pushTags) {
        this.pushTags = pushTags;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    /**
     * Only a setter exists here, and copy never overwrites this value.
     */
    public void setNetType(int netType) {
        this.netType = netType;
    }
}
