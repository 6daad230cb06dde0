package interfaces;

/* 拼音索引接口类
*  建立索引，针对频繁查询（比遍历查找更快）
*/
public interface IPinyinIndex {
    /* 加入索引
     */
    int addIndex(String pinyin);
    /* 删除索引
     */
    boolean delIndex(int index);
    /* 清空全部索引
     */
    boolean delIndex();
    /* 查询索引
     */
    int queryIndex(String pinyin);
    /* 按拼音首字母查找
     */
    int queryIndex(char pinyin);
}
