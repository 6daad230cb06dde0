package entity;

/** 选择是慢跑/快跑/自由跑.*/
public class EntityTrackSelectOne {
	/** 索引.*/
	private String index = "1";
	
	
}
