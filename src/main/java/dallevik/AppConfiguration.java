package dallevik;

import android.content.Context;

/**
 * 应用控制接口
 */
public final class AppConfiguration {

    /**
     * 应用程序初始化调用逻辑
     *
     * @param context 应用程序上下文
     */
    public static void appInitialize(Context context) {

    }

    /**
     * 结束进程、释放资源
     */
    public static void appRelease() {

    }

}
