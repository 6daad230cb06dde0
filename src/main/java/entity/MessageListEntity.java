package entity;

import java.io.Serializable;

/**
 * 会话（MessageDataEntity）中的一条消息
 */
public class MessageListEntity implements Serializable {
}
