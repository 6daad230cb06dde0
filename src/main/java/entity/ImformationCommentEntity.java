/*
 * curIndex arrives as a string, so it must be parsed before indexing aryImg. For example, "2"
 * selects the third image.
 */
package entity;

import java.util.ArrayList;

/**
 * H5 页面请求看大图时传来的数据：图片地址列表和要打开的图片序号
 */
public class ImformationCommentEntity {

    private String curIndex;
    private ArrayList<String> aryImg;

    public String getCurIndex() {
        return curIndex;
    }

    public ArrayList<String> getAryImg() {
        return aryImg;
    }
}
