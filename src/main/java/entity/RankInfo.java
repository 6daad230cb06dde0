package entity;

/**
 * 完赛证中的排名信息
 */
public class RankInfo {
}
