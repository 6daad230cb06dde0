/*
 * Holds the live state of one tracked ride: display values kept as preformatted text, lap and
 * timing counters, and recent map positions. Nothing here computes; callers write values through
 * the setters and read them back for display. The constructor sets every display string to "0.00"
 * and every counter to zero, so a fresh object can be shown before any data arrives. Most setters
 * return this for chaining, but the distance, calorie, speed, level, slope, trackState and
 * lastRidTime setters return nothing. The static needPlaySound flag is shared by all instances,
 * and the constructor leaves it alone.
 */
package entity;

import com.google.android.gms.maps.model.LatLng;

public class EntityTrackData {	
	
	
	/** 上一圈的平均速度.*/
	private String lastKmAvgSpeed;
	
	/**
	 * 是否通知用户语音提醒
	 */
	public static int needPlaySound = 0;
	
	/**
	 * Boxes the primitive lastRidTime into a Float, so the result is never null.
	 */
	public Float getLastRidTime() {
		return lastRidTime;
	}

	/**
	 * Unboxes the argument into the primitive field declared below, so passing null throws a
	 * NullPointerException.
	 */
	public void setLastRidTime(Float lastRidTime) {
		this.lastRidTime = lastRidTime;
	}

	/** 上一圈所需时间.*/
	private float lastRidTime;
	
	public String getLastKmAvgSpeed() {
		return lastKmAvgSpeed;
	}

	public void setLastKmAvgSpeed(String lastKmAvgSpeed) {
		this.lastKmAvgSpeed = lastKmAvgSpeed;
	}
	
	/** 暂停状态.*/
	private int isPause = 2;
	
	/**
	 * @return the isPause
	 */
	public int getIsPause() {
		return isPause;
	}

	/** 
	 * @param isPause the isPause to set
	 */
	public EntityTrackData setIsPause(int isPause) {
		// Returns the same object so setters can be chained; isPause starts at 2 both at its
		// declaration and in the constructor.
		this.isPause = isPause;
		return this;
	}

	/** 爬升.*/
	private String climbing;
	
	public String getClimbing() {
		return climbing;
	}

	public EntityTrackData setClimbing(String climbing) {
		this.climbing = climbing;
		return this;
	}
	
	/** 上一点位置.*/
	private LatLng lastLatlng;
	
	/** 上上点位置.*/
	private LatLng preLatlng;
	
	public LatLng getLastLatlng() {
		return lastLatlng;
	}

	/**
	 * Setting one position leaves the other unchanged, and this class never shifts them, so
	 * keeping preLatlng one point behind lastLatlng is up to the caller.
	 */
	public EntityTrackData setLastLatlng(LatLng lastLatlng) {
		this.lastLatlng = lastLatlng;
		return this;
	}

	public LatLng getPreLatlng() {
		return preLatlng;
	}

	public EntityTrackData setPreLatlng(LatLng preLatlng) {
		this.preLatlng = preLatlng;
		return this;
	}

	/** 圈起点.*/
	private LatLng startLatlng;
	
	public LatLng getStartLatlng() {
		return startLatlng;
	}

	/**
	 * startLatlng, like the other positions, stays null until set; the constructor does not touch
	 * them.
	 */
	public EntityTrackData setStartLatlng(LatLng startLatlng) {
		this.startLatlng = startLatlng;
		return this;
	}

	/** 圈起始时间.*/
	private Long startTime = 0l;
	
	/** 暂停时间．*/
	private Long pauseTime = 0l;
	
	/** 骑车时间.*/
	private Long ridTime = 0l;
	
	/** 总体时间.*/
	private Long totalTime = 0l;
	

	
	/**
	 * The four timing fields are boxed Long values; a setter given null stores null, and a caller
	 * that unboxes the getter's result then gets a NullPointerException.
	 */
	public Long getStartTime() {
		return startTime;
	}

	public EntityTrackData setStartTime(Long startTime) {
		this.startTime = startTime;
		return this;
	}

	public Long getPauseTime() {
		return pauseTime;
	}

	public EntityTrackData setPauseTime(Long pauseTime) {
		this.pauseTime = pauseTime;
		return this;
	}

	public Long getRidTime() {
		return ridTime;
	}

	public EntityTrackData setRidTime(Long ridTime) {
		this.ridTime = ridTime;
		return this;
	}

	public Long getTotalTime() {
		return totalTime;
	}

	public EntityTrackData setTotalTime(Long totalTime) {
		this.totalTime = totalTime;
		return this;
	}

	public String getAvgSpeed() {
		return avgSpeed;
	}

	public EntityTrackData setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
		return this;
	}

	public String getFastSpeed() {
		return fastSpeed;
	}

	public EntityTrackData setFastSpeed(String fastSpeed) {
		this.fastSpeed = fastSpeed;
		return this;
	}
	
	/** 里程.*/
	private String distance;
	/** 卡路里.*/
	private String ckal;
	/** 速度.*/
	private String speed;
	/** 档位.*/
	private String level;
	/** 坡度.*/
	private String slope;
	/** 平均速度.*/
	private String avgSpeed;
	/** 最快速度.*/
	private String fastSpeed;
	
	/** 骑车状态.*/
	private int trackState;

	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(String distance) {
		// Unlike setClimbing and the timing setters, returns void, so it cannot sit inside a
		// setter chain.
		this.distance = distance;
	}

	/**
	 * @return the ckal
	 */
	public String getCkal() {
		return ckal;
	}

	/**
	 * @param ckal the ckal to set
	 */
	public void setCkal(String ckal) {
		this.ckal = ckal;
	}

	/**
	 * @return the speed
	 */
	public String getSpeed() {
		return speed;
	}

	/**
	 * @param speed the speed to set
	 */
	public void setSpeed(String speed) {
		this.speed = speed;
	}

	/**
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * @return the slope
	 */
	public String getSlope() {
		return slope;
	}

	/**
	 * @param slope the slope to set
	 */
	public void setSlope(String slope) {
		this.slope = slope;
	}

	/**
	 * @return the trackState
	 */
	public int getTrackState() {
		return trackState;
	}

	/**
	 * @param trackState the trackState to set
	 */
	public void setTrackState(int trackState) {
		this.trackState = trackState;
	}
	
	/**
	 * 
	 * 设置默认的显示数据.
	 */
	public EntityTrackData() {
		// Repeats the values the field declarations already set and fills each display string with
		// "0.00"; trackState is not set here and keeps the int default 0.
		this.speed = "0.00";
		this.level = "0.00";
		this.slope = "0.00";
		this.climbing = "0.00";
		this.ckal = "0.00";
		this.distance ="0.00";
		this.avgSpeed = "0.00";
		this.fastSpeed = "0.00";
		this.startTime = 0l;
		this.pauseTime = 0l;
		this.ridTime = 0l;
		this.totalTime = 0l;
		this.lastRidTime = 0;
		this.isPause = 2;
	}
	
}
