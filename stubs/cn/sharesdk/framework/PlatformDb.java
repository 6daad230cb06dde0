// Stand-in for ShareSDK: the signed-in account a platform keeps (always empty here: nobody signs in).
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    void removeAccount() {
        userId = null;
        userName = null;
        token = null;
    }
}
