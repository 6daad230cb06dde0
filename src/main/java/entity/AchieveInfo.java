package entity;

/**
 * 完赛证中的成就信息
 */
public class AchieveInfo {
}
