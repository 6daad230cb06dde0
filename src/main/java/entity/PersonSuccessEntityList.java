/*
 * Groups the sections of one payload: achievement, map, level, type, integral and rank
 * information, achievement tags and per-type speed, plus an all_empty String. Each section is a
 * public field with a plain getter and setter. So every section is null until set, and any section
 * may be read or replaced directly.
 */
package entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 完赛证实体类
 */
public class PersonSuccessEntityList {
	public List<AchieveInfo> achieve;
	public MapInfo map_info;
	public List<LevelInfo> level_info;
	public TypeInfo type_info;
	public IntegralInfo integral_info;
	public List<RankInfo> rank_info;
	/**
	 * Reuses the Success type nested in ActivityHomePageEntity rather than a type of its own.
	 */
	public ArrayList<ActivityHomePageEntity.Success> achieve_tag;
	public List<TypeSpeed> type_speed;
	/**
	 * Kept as a String, not a boolean; this class gives its values no meaning.
	 */
	public String all_empty;
	
	public ArrayList<ActivityHomePageEntity.Success> getAchieve_tag() {
		return achieve_tag;
	}

	public void setAchieve_tag(ArrayList<ActivityHomePageEntity.Success> achieve_tag) {
		this.achieve_tag = achieve_tag;
	}

	public List<RankInfo> getRank_info() {
		return rank_info;
	}

	public void setRank_info(List<RankInfo> rank_info) {
		this.rank_info = rank_info;
	}

	public IntegralInfo getIntegral_info() {
		return integral_info;
	}

	public void setIntegral_info(IntegralInfo integral_info) {
		this.integral_info = integral_info;
	}

	public TypeInfo getType_info() {
		return type_info;
	}

	public void setType_info(TypeInfo type_info) {
		this.type_info = type_info;
	}

	public List<LevelInfo> getLevel_info() {
		return level_info;
	}

	public void setLevel_info(List<LevelInfo> level_info) {
		this.level_info = level_info;
	}

	public MapInfo getMap_info() {
		return map_info;
	}

	public void setMap_info(MapInfo map_info) {
		this.map_info = map_info;
	}

	public List<AchieveInfo> getAchieve() {
		return achieve;
	}

	public void setAchieve(List<AchieveInfo> achieve) {
		this.achieve = achieve;
	}

	public List<TypeSpeed> getType_speed() {
		return type_speed;
	}

	public void setType_speed(List<TypeSpeed> type_speed) {
		this.type_speed = type_speed;
	}

	public String getAll_empty() {
		return all_empty;
	}

	public void setAll_empty(String all_empty) {
		this.all_empty = all_empty;
	}
	
}
