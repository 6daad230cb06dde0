package entity;

import java.io.Serializable;

/**
 * 赛事详情中的赛事地点（EventItemDetailEntity.location）
 */
public class EventDetailLocation implements Serializable {
}
