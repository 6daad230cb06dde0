/*
 * Pairs a publish job's id and state code with its content and its JSON result, from which the
 * dynamic id and the share URL are read.
 */
package entity;

import org.json.JSONException;
import org.json.JSONObject;

import utils.YetuLog;

/**
 * Tracks one publish job. Equality and hashCode are by id alone.
 */
public class EntityPublishInfo {
	public static final short STATE_IDLE = 0;
	public static final short STATE_PUBLISHING = 1;
	public static final short STATE_FINISH = 2;
	public static final short STATE_FAILURE = 3;
	public long id;
	public short state;
	public JSONObject result;
	public EntityPublishContent publishContent;
	public EntityPublishInfo(long id, short state,
			EntityPublishContent publishContent) {
		super();
		this.id = id;
		this.state = state;
		this.publishContent = publishContent;
	}
	@Override
	public boolean equals(Object o) {
		if(o instanceof EntityPublishInfo){
			return ((EntityPublishInfo)o).id == id;
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps it
		// consistent with equals. Changing state or result leaves the hash unchanged.
		return (int) (id ^ (id >>> 32));
	}
	
	/**
	 * Reads data.dynamic_id from result. Returns null when result is null or either key is
	 * missing, after logging the JSONException; getShareUrl follows the same path for share_url.
	 */
	public String getDynamicId(){
		String dynamicId = null;
		if(result != null){
			try {
				JSONObject jData = result.getJSONObject("data");
				dynamicId = jData.getString("dynamic_id");
			} catch (JSONException e) {
				YetuLog.e(e);
			}
		}
		return dynamicId;
	}
	
	public String getShareUrl(){
		String shareUrl = null;
		if(result != null){
			try {
				JSONObject jData = result.getJSONObject("data");
				shareUrl = jData.getString("share_url");
			} catch (JSONException e) {
				YetuLog.e(e);
			}
		}
		return shareUrl;
	}
}
