/*
 * Declares no fields of its own and only scopes the empty nested Success type.
 */
package entity;

/**
 * 个人主页；Success 为完赛证中的成就标签（PersonSuccessEntityList.achieve_tag）
 */
public class ActivityHomePageEntity {

    public static class Success {
    }
}
