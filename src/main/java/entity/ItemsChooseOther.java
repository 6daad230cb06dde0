package entity;

/**
 * EventItemsChooseEntity-"item"下其他的实体类，如联赛，赛事，活动
 * 
 */

public class ItemsChooseOther {

}
