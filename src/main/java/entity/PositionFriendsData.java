package entity;

/**
 * 附近朋友（PositionFriendDataWrap）中的一位
 */
public class PositionFriendsData {
}
