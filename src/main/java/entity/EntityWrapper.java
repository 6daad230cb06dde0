package entity;

/**
 * 服务器返回的外层：result 为 "1" 表示成功，失败时 msg 为提示；数据由子类的 data 字段承载
 */
public class EntityWrapper {
}
