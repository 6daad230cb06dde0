package entity;

/** 是否是领骑者.*/
public class EntityTrackSelectGo {
	/** 获取领骑的信息.*/
	private String go = "1";
	
	
}
