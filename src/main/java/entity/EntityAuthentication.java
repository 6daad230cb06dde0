/*
 * Plain holder of three public strings, type, title and content, with no behaviour.
 */
package entity;

/**
 * 实名认证提示
 */

public class EntityAuthentication {
    /*
     * 类型*/
    public String type;
    public String title;
    public String content;
}
