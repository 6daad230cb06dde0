package entity;

/**
 * 接收数据后用来显示的数据.
 */
public class EntityTrackDataDisplay {
	
	/** 圈起始时间.*/
	private Long startTime = 0l;
	
	/** 暂停时间．*/
	private Long pauseTime = 0l;	
	
	/** 骑车时间.*/
	private Long ridTime = 0l;
	
	/** 总体时间.*/
	private Long totalTime = 0l;
	

	/** 平均速度.*/
	private String avgSpeed;

	/** 最快速度.*/
	private String fastSpeed;
	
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
	
	/** 骑车状态.*/
	private int trackState;
	
	public Long getStartTime() {
		return startTime;
	}

	/**
	 * Time setters return this for chaining; the string setters below do not.
	 */
	public EntityTrackDataDisplay setStartTime(Long startTime) {
		this.startTime = startTime;
		return this;
	}

	public Long getPauseTime() {
		return pauseTime;
	}

	public EntityTrackDataDisplay setPauseTime(Long pauseTime) {
		this.pauseTime = pauseTime;
		return this;
	}

	public Long getRidTime() {
		return ridTime;
	}

	public EntityTrackDataDisplay setRidTime(Long ridTime) {
		this.ridTime = ridTime;
		return this;
	}

	public Long getTotalTime() {
		return totalTime;
	}

	public EntityTrackDataDisplay setTotalTime(Long totalTime) {
		this.totalTime = totalTime;
		return this;
	}
	
	public String getAvgSpeed() {
		return avgSpeed;
	}

	public EntityTrackDataDisplay setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
		return this;
	}

	public String getFastSpeed() {
		return fastSpeed;
	}

	public EntityTrackDataDisplay setFastSpeed(String fastSpeed) {
		this.fastSpeed = fastSpeed;
		return this;
	}


	/** 设置默认的显示数据.
	 */
	public EntityTrackDataDisplay() {
		this.speed = "0.00";
		this.level = "0.00";
		this.slope = "0.00";
		this.ckal = "0.00";
		this.distance ="0.00";
		this.avgSpeed = "0.00";
		this.fastSpeed = "0.00";
		this.startTime = 0l;
		this.pauseTime = 0l;
		this.ridTime = 0l;
		this.totalTime = 0l;
	}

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
	
	
	
}
