package interfaces;

import android.graphics.Bitmap;

import java.io.InputStream;

import views.WriteProgressBar;

/**
 * 文件接口
 *
 */
public interface IFileDao {


    /**
     * 存储目录
     */
    public enum StoreType {
        /**
         * app当前的应用程序放文件的目录
         */
        App,
        /**
         * SD卡根目录
         */
        SDCard
    }

    /**
     * 写入文件
     * @param type 类型
     * @param filePath 文件路径
     * @param content 内容
     */
    void writeString(StoreType type, String filePath, String content);

    /**
     * 写入文件
     * @param type 类型
     * @param filePath 文件路径
     * @param bitmap 内容
     */
    void writeBitmap(StoreType type, String filePath, Bitmap bitmap);

    /**
     * 写入文件
     * @param type 类型
     * @param filePath 文件路径
     * @param inputStream 内容
     * @param writeProgressBar 进度条
     */
    void writeInputStream(StoreType type, String filePath, final InputStream inputStream, WriteProgressBar writeProgressBar);

    /**
     * 读取InputStream
     * @param type 类型
     * @param filePath 文件路径
     * @return 返回读取文件的输入流
     */
    InputStream readInputStream(StoreType type, String filePath) ;

    /**
     * 读取文件内容
     * @param type 类型
     * @param filePath 文件路径
     * @return 返回读取文件的内容
     */
    String readString(StoreType type, String filePath);

    /**
     * 读取文件
     * @param type 类型
     * @param filePath 文件路径
     * @return 返回读取文件的内容
     */
    byte[] readByte(StoreType type, String filePath);

    /**
     * sd卡是否存在
     * */
    boolean isExistSDCard();

    /**
     * 判断文件是否已经存在
     * @param store sd卡或者app目录
     * @param fileName 文件名字
     * @return 是否存在，true 存在；false 不存在。
     */
    boolean isExistFile(StoreType store, String fileName);

    /**
     * 创建目录
     * @param path 地址路径
     */
    void createPath(String path);

    /**
     * 创建文件夹目录
     * @param path 文件夹路径
     */
    void createDir(String path);

    /**
     * 删除目录及目录下的文件
     * @param type 类型
     * @param path 文件夹路径
     */
    void delFile(StoreType type, String path);

    /**
     * 获取文件大小
     * @param type 类型
     * @param path 文件路径
     * @return 文件大小
     */
    int getFileSize(StoreType type, String path);

    /**
     * 获取根目录路径
     */
    String getRootPath();
}
