package entity;

/**
 * 完赛证中的等级信息
 */
public class LevelInfo {
}
