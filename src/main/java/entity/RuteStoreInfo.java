package entity;

import java.io.Serializable;

/**
 * 轨迹（RuteHistory / RuteStoreCreate）中 route_info 的一段轨迹数据
 */
public class RuteStoreInfo implements Serializable {
}
