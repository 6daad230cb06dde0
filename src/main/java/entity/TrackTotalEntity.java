/*
 * Models a summary of recorded tracks: overall totals as strings, plus a list of month groups that
 * each hold track items. TrackListMonthItem implements the expandable RecyclerView Parent
 * interface, so each month shows as an expandable header whose children come from its data list.
 * Both nested types sort by a string key. When both keys are numeric, the larger one comes first.
 * When only one is numeric, the non-numeric one comes first. TrackListItem bases equals and
 * hashCode on route_app_id.
 */
package entity;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.List;

import utils.YetuUtils;

public class TrackTotalEntity {

	public String	count;
	public String	total;
	public String	totalAvgSpeed;

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String	totalTime;

	public String getTotalAvgSpeed() {
		return totalAvgSpeed;
	}

	public void setTotalAvgSpeed(String totalAvgSpeed) {
		this.totalAvgSpeed = totalAvgSpeed;
	}

	/**
	 * Month groups. There is no initializer, so this stays null until a caller assigns it.
	 */
	public List<TrackListMonthItem> list;

	public static class TrackListItem implements Serializable, Comparable<TrackListItem> {
		private static final long	serialVersionUID	= 5585623045560791422L;
		public String				ave_speed;
		public String				start_time, rid_time;
		public String				route_app_id;
		public String				route_distance;
		public String				online_flag;
		public String				share_url;
		public boolean				isNotYetUpload;

		/**
		 * These two accessors read and write online_flag under the name online_track.
		 */
		public String getOnline_track() {
			return online_flag;
		}

		public void setOnline_track(String online_track) {
			this.online_flag = online_track;
		}

		public String getAve_speed() {
			return ave_speed;
		}

		/**
		 * Setters in this class return this, so one item can be filled in a single chained
		 * expression.
		 */
		public TrackListItem setAve_speed(String ave_speed) {
			this.ave_speed = ave_speed;
			return this;
		}

		public String getRoute_app_id() {
			return route_app_id;
		}

		public TrackListItem setRoute_app_id(String route_app_id) {
			this.route_app_id = route_app_id;
			return this;
		}

		public String getRoute_distance() {
			return route_distance;
		}

		public TrackListItem setRoute_distance(String route_distance) {
			this.route_distance = route_distance;
			return this;
		}

		public String getStart_time() {
			return start_time;
		}

		public TrackListItem setStart_time(String start_time) {
			this.start_time = start_time;
			return this;
		}

		public String getRid_time() {
			return rid_time;
		}

		public TrackListItem setRid_time(String rid_time) {
			this.rid_time = rid_time;
			return this;
		}

		public String getShare_url() {
			return share_url;
		}

		public TrackListItem setShare_url(String share_url) {
			this.share_url = share_url;
			return this;
		}

		public boolean isNotYetUpload() {
			return isNotYetUpload;
		}

		public TrackListItem setNotYetUpload(boolean notYetUpload) {
			isNotYetUpload = notYetUpload;
			return this;
		}

		/**
		 * Example: this.start_time "200" and o.start_time "100" gives
		 * Long(100).compareTo(Long(200)) = -1, so 200 sorts first. Two non-numeric times compare
		 * as equal. If only o is non-numeric, the result is 1 and o goes ahead. If only this is
		 * non-numeric, the result is -1 and this goes ahead.
		 */
		@Override
		public int compareTo(TrackListItem o) {
			boolean oNaN = YetuUtils.isNumber(o.start_time);
			boolean naN = YetuUtils.isNumber(start_time);
			if (oNaN && naN) {
				return Long.valueOf(o.start_time).compareTo(Long.valueOf(start_time));
			}
			if (!oNaN && !naN) {
				return 0;
			}
			return (!oNaN) ? 1 : -1;
		}

		/**
		 * An item with a null route_app_id is never equal to anything, not even itself; hashCode
		 * follows route_app_id to match.
		 */
		@Override
		public int hashCode() {
			// Items that share a route_app_id get the same hash, so a HashSet of them keeps only
			// one.
			return route_app_id != null ? route_app_id.hashCode() : super.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof TrackListItem && route_app_id != null) {
				return route_app_id.equals(((TrackListItem) obj).route_app_id);
			}
			return false;
		}
	}

	public static class TrackListMonthItem implements Parent<TrackListItem>, Comparable<TrackListMonthItem> {
		public List<TrackListItem>	data;
		public String				date;
		public float				distance;
		/**
		 * Starts true, so each month group is shown expanded unless a caller sets it to false.
		 */
		public boolean				isInitiallyExpand	= true;

		@Override
		public List<TrackListItem> getChildList() {
			return data;
		}

		@Override
		public boolean isInitiallyExpanded() {
			return isInitiallyExpand;
		}

		/**
		 * Applies the same rule as TrackListItem.compareTo to date. When both dates are numeric,
		 * "202402" sorts before "202401". A non-numeric date goes ahead of a numeric one.
		 */
		@Override
		public int compareTo(TrackListMonthItem o) {
			boolean oNaN = YetuUtils.isNumber(o.date);
			boolean naN = YetuUtils.isNumber(date);
			if (oNaN && naN) {
				return Long.valueOf(o.date).compareTo(Long.valueOf(date));
			}
			if (!oNaN && !naN) {
				return 0;
			}
			return (!oNaN) ? 1 : -1;
		}
	}
}
