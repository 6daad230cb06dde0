/*
 * Keeps pinyin strings in sorted order across 27 SortList buckets: one for each first letter a to
 * z after lowercasing, and a last one for any other first character. Every position taken or
 * returned is global, meaning the place inside a bucket plus the sizes of all earlier buckets, so
 * each add or delete shifts the positions after it. FindRange picks a bucket, and the other
 * methods convert positions by summing bucket sizes.
 */
package interfaces;

import android.annotation.SuppressLint;

import java.util.LinkedList;

public class DefaultPinyinIndex implements IPinyinIndex {
    final int bucketCount = 27;
    LinkedList<SortList> buckets;
    public DefaultPinyinIndex() {

        buckets = new LinkedList<SortList>();

        for (int i = 0; i < bucketCount; ++i) {
            SortList lst = new SortList();
            buckets.add(lst);
        }
    }

    /* 加入索引，返回值为插入的位置
     */
    @Override
    public int addIndex(String pinyin) {
        // Example: with 3 entries in bucket a and 2 in bucket b, a word that sorts last in b gets
        // in-bucket position 2 and global position 3 + 2 = 5.
        int nIndex = FindRange(pinyin);

        SortList lst = buckets.get(nIndex);
        int nInsertIndex = lst.add(pinyin);
        int nRealIndex = nInsertIndex;
        for (int j = 0; j < nIndex; ++j) {
            nRealIndex += buckets.get(j).size();
        }

        return nRealIndex;
    }
    /* 删除索引
     */
    @Override
    public boolean delIndex(int index) {
        int nSum = 0;
        int nPreSum = 0;
        int nCurIndex = 0;
        // Walks the cumulative sizes to the bucket that covers index, leaving nPreSum as the count
        // of entries before that bucket; with sizes 3 and 2, index 4 removes item 1 of bucket b.
        for (int i = 0; i < bucketCount; ++i) {
            nSum += buckets.get(i).size();
            if (nSum >= index + 1) {
                nCurIndex = i;
                break;
            }
            nPreSum = nSum;
        }
        // Negative indexes end here with false.
        if (index - nPreSum >= 0) {
            buckets.get(nCurIndex).remove(index - nPreSum);
            return true;
        } else {
            return false;
        }
    }

    /* 清空全部索引
     */
    @Override
    public boolean delIndex() {
        for (int i = 0; i < bucketCount; ++i) {
            buckets.get(i).clear();
        }

        return true;
    }
    /* 查询索引
     */
    @Override
    public int queryIndex(String pinyin) {
        int nIndex = FindRange(pinyin);
        // An absent string makes binarySearch negative and returns -1; among duplicates, any of
        // the matches may be found.
        int nRealIndex = buckets.get(nIndex).search(pinyin);
        if (nRealIndex < 0) {
            return -1;
        }
        for (int j = 0; j < nIndex; ++j) {
            nRealIndex += buckets.get(j).size();
        }
        return nRealIndex;
    }
    /* 按拼音首字符查找区间
     */
    @Override
    public int queryIndex(char pinyin) {
        String strPinyin = new String();
        strPinyin += pinyin;

        int nIndex = FindRange(strPinyin);
        // Returns the global position where the character's bucket starts, or -1 if that bucket is
        // empty.
        if (buckets.get(nIndex).size() == 0) {
            return -1;
        }
        int nRealIndex = 0;
        for (int j = 0; j < nIndex; ++j) {
            nRealIndex += buckets.get(j).size();
        }
        int nTotal = 0;
        for (int k = 0; k < bucketCount; ++k) {
            nTotal += buckets.get(k).size();
        }
        if (nRealIndex > 0 && nRealIndex == nTotal) {
            nRealIndex--;
        }

        return nRealIndex;
    }
    /* 根据索引查询拼音
     */
    public String queryString(int index) {
        int nSum = 0;
        int nPreSum = 0;
        int nCurIndex = 0;
        for (int i = 0; i < bucketCount; ++i) {
            nSum += buckets.get(i).size();
            if (nSum >= index + 1) {
                nCurIndex = i;
                break;
            }
            nPreSum = nSum;
        }
        if (index - nPreSum >= 0) {
            return buckets.get(nCurIndex).search(index - nPreSum);
        } else {
            return "";
        }
    }

    /* 按拼音首字母，返回其属于的桶索引
     */
    @SuppressLint("DefaultLocale")
    public int FindRange(String pinyin) {
        String str = new String(pinyin);
        // Lowercasing lets A and a share bucket 0; an empty pinyin throws at charAt(0), and "1abc"
        // lands in bucket 26.
        str = str.toLowerCase();
        char ch = str.charAt(0);
        int nIndex = 0;
        if ('a' <= ch && ch <= 'z') {
            nIndex = str.charAt(0) - 97;
        } else {
            nIndex = buckets.size() - 1;
        }
        return nIndex;
    }
    /* 当前总大小
     */
    public int size() {
        int nSum = 0;
        for (int i = 0; i < bucketCount; ++i) {
            nSum += buckets.get(i).size();
        }
        return nSum;
    }
}
