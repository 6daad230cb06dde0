package entity;

/**
 * 消息 id 列表（MessageIdWrapper）中的一项
 */
public class MessageIdEntity {
}
