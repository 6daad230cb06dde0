/*
 * Its data field has the wrapper's own type, so one wrapper can nest another whose
 * positionFriendsData list holds the entries; either level may be null.
 */
package entity;

import java.util.List;

/**
 * 可以知道附近朋友的model
 */
public class PositionFriendDataWrap {
	public PositionFriendDataWrap data;
	public List<PositionFriendsData> positionFriendsData;
	public PositionFriendDataWrap getData() {
		return data;
	}
	public void setData(PositionFriendDataWrap data) {
		this.data = data;
	}
	public List<PositionFriendsData> getPositionFriendsData() {
		return positionFriendsData;
	}
	public void setPositionFriendsData(
			List<PositionFriendsData> positionFriendsData) {
		this.positionFriendsData = positionFriendsData;
	}

}
