/*
 * exist is a string, not a number, so compare it with "1" or "0" as text.
 */
package entity;

/**
 * 检查手机号、邮箱或昵称是否已被使用的返回
 */
public class CheckTelBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1 已被使用，0 未被使用
         */
        private String exist;

        public String getExist() {
            return exist;
        }
    }
}
