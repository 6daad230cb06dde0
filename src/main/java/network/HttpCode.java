/*
 * Maps numeric response codes to localized message resources through the nested Code enum. Lookup
 * scans the constants in declaration order and falls back to NO_CODE's text for any code with no
 * constant.
 */
package network;

import com.pelvodex.yetuinternationaledition.R;

import dallevik.YetuApplication;

public final class HttpCode {
    public static String ERROR_CODE = "errorCode";
    public static String ERROR_MSG = "errorMsg";
    /**
     * Inside this class, Code resolves to the nested enum below, not to the network.Code class in
     * the same package.
     */
    public static int OK = Code.OK.getCode();
    public static int UNKOWN = Code.UNKOWN.getCode();
    public static int NET_ERROR = Code.NET_ERROR.getCode();
    public static int UNKOWN_EXCEPTION = Code.UNKOWN_EXCEPTION.getCode();

    public static int getCodeResId(int code) {
        // The first match in declaration order wins, so 0 resolves to OK rather than End.
        for (Code c : Code.values()) {
            if (c.getCode() == code) {
                return c.getResId();
            }
        }
        return Code.NO_CODE.getResId();
    }

    public static String getCodeResString(int code) {
        int res = getCodeResId(code);
        // Needs the application instance to be available in order to resolve the text.
        return YetuApplication.getInstance().getString(res);
    }

    /**
     * 错误码及其对应的提示文字资源
     */
    public enum Code {
        /**
         * Each constant pairs a response code with the string resource shown for it.
         */
        OK(0, R.string.code_ok), //成功
        UNKOWN(-1, R.string.code_unkown), //未知错误
        NO_CODE(-2, R.string.code_no_code), //没有对应的状态码
        NET_ERROR(-3, R.string.code_net_error), //网络错误
        UNKOWN_EXCEPTION(-4, R.string.code_unkown_exception), //未知异常

        CODE_51007(51007, R.string.code_50007),

        End(0, 0);

        private int code;
        private int resId;

        Code(int code, int resId) {
            this.code = code;
            this.resId = resId;
        }

        public int getCode() {
            return code;
        }

        public int getResId() {
            return resId;
        }
    }
}
