package entity;

/**
 * 完赛证中的运动类型信息
 */
public class TypeInfo {
}
