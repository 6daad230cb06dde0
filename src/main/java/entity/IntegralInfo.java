package entity;

/**
 * 完赛证中的积分信息
 */
public class IntegralInfo {
}
