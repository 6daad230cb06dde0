package entity;

/**
 * 登录/注册成功的返回，data 为用户 id 等信息
 */
public class LoginBackData {

    private LoginUserIdData data;

    public LoginUserIdData getData() {
        return data;
    }
}
