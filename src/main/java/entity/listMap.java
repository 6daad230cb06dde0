package entity;

/**
 * 地图信息（MapInfo）中的一项
 */
public class listMap {
}
