/*
 * Holds a map image string and a list of listMap entries, both public fields also reachable
 * through accessors.
 */
package entity;

import java.util.List;

/**
 *  运动、赛事地图Info实体
 */
public class MapInfo {
	public String map_image;
	public List<listMap> list;
	public String getMap_image() {
		return map_image;
	}
	public void setMap_image(String map_image) {
		this.map_image = map_image;
	}
	/**
	 * Written with java.util.List in full, which is the same type as the imported List.
	 */
	public java.util.List<listMap> getList() {
		return list;
	}
	public void setList(java.util.List<listMap> list) {
		this.list = list;
	}
	
}
