/*
 * Holds one track recording as a Summary of statistics stored as text, a list of Pnt points and a
 * list of Mark waypoints, all in public fields. getInstance hands out one lazily created shared
 * instance, yet the public constructors can still build separate ones. Recording goes through
 * addPntAndUpdateSummary, which appends a point and folds it into the Summary: distance, average
 * and extreme speeds, levels, slopes, calories and, every 20 points, climbing and decline.
 * Summary, Mark and Pnt implement Parcelable, and each reads its fields back in the same order it
 * writes them. The static getDistance measures the metres between two points on a sphere.
 */
package locus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import entity.MedalEntity;
import entity.TrackTotalEntity;

import java.util.ArrayList;
import java.util.List;

import widge.Tools;

/**
 *
 * @Description:轨迹Object 容器（单例模式）
 *
 */
public class TrackInfosThree {
    /**
     * Stays -1 until setId is called; nothing else in this class assigns it.
     */
    public long id = -1;

    /**
     * Leaves s, p and m at their field initialisers: a default Summary and two empty lists.
     */
    public TrackInfosThree() {
    }

    /**
     * Field initialisers run before any constructor body, so the arguments given here replace the
     * defaults; passing null leaves that field null.
     */
    public TrackInfosThree(Summary s, List<Pnt> p, List<Mark> m) {
        this.s = s;
        this.p = p;
        this.m = m;
    }

    /**
     * m keeps its initial empty list.
     */
    public TrackInfosThree(Summary s, List<Pnt> p) {
        this.s = s;
        this.p = p;
    }

    /**
     * p and m keep their initial empty lists.
     */
    public TrackInfosThree(Summary s) {
        this.s = s;
    }

    // <Summary>
    public Summary s = new Summary();
    // <Point List>
    public List<Pnt> p = new ArrayList<Pnt>();
    // <Mark List>
    public List<Mark> m = new ArrayList<Mark>();


    /**
     * The holder class is loaded, and the instance built, on the first call only; later calls
     * return the same object, so every caller shares its summary and lists.
     */
    public static synchronized TrackInfosThree getInstance() {
        return InstanceHolder.instance;
    }

    //内部类构建单例模式
    private static class InstanceHolder {
        /**
         * Built with the no-argument constructor, so the shared track starts with id -1, a default
         * Summary and no points or marks.
         */
        private static TrackInfosThree instance = new TrackInfosThree();
    }

    /**
     * 设置id
     *
     * */
    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Keeps every statistic as a String, and addPntAndUpdateSummary parses them with
     * Double.valueOf and Float.valueOf, so the numeric fields must hold parseable text or those
     * calls throw NumberFormatException. Several accessors use names that differ from their
     * fields, such as getFast_speed for max_speed, getFile_url for route_file, getRoute_id for
     * route_app_id and getOnline_track for online_flag.
     */
    public static class Summary implements Parcelable {

        public String route_app_id;

        public String kcal;
        public String ave_speed;
        public String max_speed;
        public String slow_speed;
        public String total_time;
        public String rid_time;
        public String start_time;
        public String end_time;
        public String max_level;
        public String min_level;
        public String level_range;
        public String slope;
        public String climbing;
        public String decline;
        public String max_slope;
        public String min_slope;
        public String weather;
        public String ps;
        public String enable;
        public String submite;
        public String pause_time;
        public String route_file;
        public String share_url;
        public String online_flag;
        public String json;
        public String mode;
        public String route_distance;

        /**
         * Seeds every field with "0", except route_file and share_url, which start empty, so the
         * first parse in addPntAndUpdateSummary succeeds; onlineArr is left null.
         */
        public Summary() {
            super();
            this.route_app_id = "0";
            this.json = "0";
            this.mode = "0";
            this.route_distance = "0";
            this.kcal = "0";
            this.ave_speed = "0";
            this.max_speed = "0";
            this.slow_speed = "0";
            this.total_time = "0";
            this.rid_time = "0";
            this.start_time = "0";
            this.end_time = "0";
            this.max_level = "0";
            this.min_level = "0";
            this.level_range = "0";
            this.slope = "0";
            this.climbing = "0";
            this.decline = "0";
            this.max_slope = "0";
            this.min_slope = "0";
            this.weather = "0";
            this.ps = "0";
            this.enable = "0";
            this.submite = "0";
            this.pause_time = "0";
            this.route_file = "";
            this.share_url = "";
            this.online_flag = "0";
        }

        public String getKcal() {
            return kcal;
        }

        public void setKcal(String calorie) {
            this.kcal = calorie;
        }

        public String getAvg_speed() {
            return ave_speed;
        }

        public void setAvg_speed(String avg_speed) {
            this.ave_speed = avg_speed;
        }

        public String getClibing() {
            return climbing;
        }

        public void setClibing(String clibing) {
            this.climbing = clibing;
        }

        public String getDecline() {
            return decline;
        }

        public void setDecline(String decline) {
            this.decline = decline;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getFast_speed() {
            return max_speed;
        }

        public void setFast_speed(String fast_speed) {
            this.max_speed = fast_speed;
        }

        public String getSlow_speed() {
            return slow_speed;
        }

        /**
         * Returns this so calls can be chained, as setPause_time, setFile_url and setShare_url
         * also do.
         */
        public Summary setSlow_speed(String slow_speed) {
            this.slow_speed = slow_speed;
            return this;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getLevel_range() {
            return level_range;
        }

        public void setLevel_range(String level_range) {
            this.level_range = level_range;
        }

        public String getMax_level() {
            return max_level;
        }

        public void setMax_level(String max_level) {
            this.max_level = max_level;
        }

        public String getMax_slope() {
            return max_slope;
        }

        public void setMax_slope(String max_slope) {
            this.max_slope = max_slope;
        }

        public String getMin_level() {
            return min_level;
        }

        public void setMin_level(String min_level) {
            this.min_level = min_level;
        }

        public String getMin_slope() {
            return min_slope;
        }

        public void setMin_slope(String min_slope) {
            this.min_slope = min_slope;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        /**
         * rid_time and total_time are the only Summary fields guarded by the Summary's own
         * monitor, which is a different lock from the one held by the synchronized methods of
         * TrackInfosThree.
         */
        public synchronized String getRid_time() {
            return rid_time;
        }

        public synchronized void setRid_time(String rid_time) {
            this.rid_time = rid_time;
        }

        public String getRoute_distance() {
            return route_distance;
        }

        public void setRoute_distance(String route_distance) {
            this.route_distance = route_distance;
        }

        public String getRoute_id() {
            return route_app_id;
        }

        public void setRoute_id(String route_id) {
            this.route_app_id = route_id;
        }

        public String getSlope() {
            return slope;
        }

        public void setSlope(String slope) {
            this.slope = slope;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getSubmite() {
            return submite;
        }

        public void setSubmite(String submite) {
            this.submite = submite;
        }

        public synchronized String getTotal_time() {
            return total_time;
        }

        public synchronized void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getPause_time() {
            return pause_time;
        }

        public Summary setPause_time(String pause_time) {
            this.pause_time = pause_time;
            return this;
        }

        public String getFile_url() {
            return route_file;
        }

        public Summary setFile_url(String file_url) {
            this.route_file = file_url;
            return this;
        }

        public String getShare_url() {
            return share_url;
        }

        public Summary setShare_url(String share_url) {
            this.share_url = share_url;
            return this;
        }

        public String getOnline_track() {
            return online_flag;
        }

        public void setOnline_track(String online_track) {
            this.online_flag = online_track;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 28 text fields in a fixed order that the Parcel constructor reads back one
         * for one; a field added on one side must be added at the same position on the other.
         * onlineArr is not written, so a Summary rebuilt from a parcel has it null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(route_app_id);
            dest.writeString(json);
            dest.writeString(mode);
            dest.writeString(route_distance);
            dest.writeString(kcal);
            dest.writeString(ave_speed);
            dest.writeString(max_speed);
            dest.writeString(slow_speed);
            dest.writeString(total_time);
            dest.writeString(rid_time);
            dest.writeString(start_time);
            dest.writeString(end_time);
            dest.writeString(max_level);
            dest.writeString(min_level);
            dest.writeString(level_range);
            dest.writeString(slope);
            dest.writeString(climbing);
            dest.writeString(decline);
            dest.writeString(max_slope);
            dest.writeString(min_slope);
            dest.writeString(weather);
            dest.writeString(ps);
            dest.writeString(enable);
            dest.writeString(submite);
            dest.writeString(pause_time);
            dest.writeString(route_file);
            dest.writeString(share_url);
            dest.writeString(online_flag);
        }

        /**
         * Bypasses the defaulting constructor, so each field takes whatever string was written,
         * null included.
         */
        private Summary(Parcel in) {
            route_app_id = in.readString();
            json = in.readString();
            mode = in.readString();
            route_distance = in.readString();
            kcal = in.readString();
            ave_speed = in.readString();
            max_speed = in.readString();
            slow_speed = in.readString();
            total_time = in.readString();
            rid_time = in.readString();
            start_time = in.readString();
            end_time = in.readString();
            max_level = in.readString();
            min_level = in.readString();
            level_range = in.readString();
            slope = in.readString();
            climbing = in.readString();
            decline = in.readString();
            max_slope = in.readString();
            min_slope = in.readString();
            weather = in.readString();
            ps = in.readString();
            enable = in.readString();
            submite = in.readString();
            pause_time = in.readString();
            route_file = in.readString();
            share_url = in.readString();
            online_flag = in.readString();
        }

        public static final Creator<Summary> CREATOR = new Creator<Summary>() {
            @Override
            public Summary createFromParcel(Parcel in) {
                return new Summary(in);
            }

            @Override
            public Summary[] newArray(int size) {
                return new Summary[size];
            }
        };

        /**
         * Returns the same object as the public CREATOR field.
         */
        public static Creator<Summary> getCREATOR() {
            return CREATOR;
        }

        /**
         * Gson maps the JSON key online_arr onto this field.
         */
        @SerializedName("online_arr")
        private List<MedalEntity> onlineArr;

        public List<MedalEntity> getOnline_arr() {
            return onlineArr;
        }

        public void setOnline_arr(List<MedalEntity> online_arr) {
            this.onlineArr = online_arr;
        }

        /**
         * Copies six fields into a new TrackTotalEntity.TrackListItem and derives isNotYetUpload;
         * the remaining Summary fields are not carried over.
         */
        public TrackTotalEntity.TrackListItem convertToTrackListItem() {
            TrackTotalEntity.TrackListItem tempTrackItem = new TrackTotalEntity.TrackListItem();
            tempTrackItem.start_time = start_time;
            tempTrackItem.route_app_id = route_app_id;
            tempTrackItem.route_distance = route_distance;
            tempTrackItem.rid_time = rid_time;
            tempTrackItem.ave_speed = ave_speed;
            tempTrackItem.share_url = share_url;
            // Only an enable value of exactly "1" gives false here; the default "0", null or any
            // other text gives isNotYetUpload true.
            tempTrackItem.isNotYetUpload = !"1".equals(getEnable());
            return tempTrackItem;
        }
    }

    /**
     * Holds a name and an H5 URL; the accessors are named h5_url while the field is h5Url.
     */
    public static class OnlineEvent {
        private String h5Url;

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getH5_url() {
            return h5Url;
        }

        public void setH5_url(String h5_url) {
            this.h5Url = h5_url;
        }
    }


    //一个路标
    public static class Mark implements Parcelable {
        public double lon;
        public double lat;
        public long time;
        public double height;
        public String text;
        public String addr;
        public String imgPath;

        public Mark() {
            super();
        }

        /**
         * The parameter order puts addr and imgPath before text, unlike the field order and the
         * parcel order.
         */
        public Mark(double lon, double lat, long time, double height,
                    String addr, String imgPath, String text) {
            this.lon = lon;
            this.lat = lat;
            this.time = time;
            this.height = height;
            this.addr = addr;
            this.imgPath = imgPath;
            this.text = text;
        }

        /**
         * Coordinates are truncated to whole millionths of a degree (39.9000004 becomes 39900000)
         * and passed to LatLng in degrees again.
         */
        public static LatLng toGeoPoint(Mark m) {
            // Casting to int drops the digits below one millionth toward zero, negative values
            // included (-116.3974449 becomes -116397444); any valid coordinate fits, since 180E6
            // is far below Integer.MAX_VALUE.
            int lat = (int) (m.lat * 1E6);
            int lon = (int) (m.lon * 1E6);
            LatLng gp = new LatLng(lat / 1E6, lon / 1E6);

            return gp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes lon, lat, time, height, text, addr and imgPath, which is the order the Parcel
         * constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(lon);
            dest.writeDouble(lat);
            dest.writeLong(time);
            dest.writeDouble(height);
            dest.writeString(text);
            dest.writeString(addr);
            dest.writeString(imgPath);
        }

        private Mark(Parcel in) {
            lon = in.readDouble();
            lat = in.readDouble();
            time = in.readLong();
            height = in.readDouble();
            text = in.readString();
            addr = in.readString();
            imgPath = in.readString();
        }

        public static final Creator<Mark> CREATOR = new Creator<Mark>() {
            @Override
            public Mark createFromParcel(Parcel in) {
                return new Mark(in);
            }

            @Override
            public Mark[] newArray(int size) {
                return new Mark[size];
            }
        };

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public static Creator<Mark> getCreator() {
            return CREATOR;
        }

    }

    //一个点
    public static class Pnt implements Parcelable {
        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLevel() {
            return level;
        }

        /**
         * Takes a float although level is a double, so a value set here is narrowed to float
         * precision first; the eight-argument constructor stores height at full double precision.
         */
        public void setLevel(float level) {
            this.level = level;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public static Creator<Pnt> getCreator() {
            return CREATOR;
        }

        /**
         * A new Pnt defaults to the origin with zero speed, level, time and slope, a null track_id
         * and a distance of "0".
         */
        public double lon = 0.0;
        public double lat = 0.0;
        public float speed = 0.0f;
        public double level = 0.0;
        public long time = 0L;

        public float getSlope() {
            return slope;
        }

        public Pnt setSlope(float slope) {
            this.slope = slope;
            return this;
        }

        public float slope = 0.0f;
        public String track_id;
        /**
         * addPntAndUpdateSummary reads this text as the distance to add, then overwrites it with
         * the running route distance.
         */
        public String distance = "0";

        public String getDistance() {
            return distance;
        }

        public Pnt setDistance(String distance) {
            this.distance = distance;
            return this;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public Pnt() {
            super();
        }

        /**
         * Stores uid as track_id, height as level and dis as distance.
         */
        public Pnt(String uid, double lon, double lat, long time, double height,
                   float speed, float slope, String dis) {
            this.track_id = uid;
            this.lon = lon;
            this.lat = lat;
            this.level = height;
            this.speed = speed;
            this.time = time;
            this.slope = slope;
            this.distance = dis;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        /**
         * Builds the LatLng as latitude then longitude, like getLngLat.
         */
        public static LatLng toGeoPointMine(Pnt p) {
            LatLng gp = new LatLng(p.lat, p.lon);

            return gp;
        }

        /**
         * Passes lon as the latitude and lat as the longitude, the reverse of toGeoPointMine.
         */
        public static LatLng toGeoPointMineExchange(Pnt p) {
            LatLng gp = new LatLng(p.lon, p.lat);

            return gp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes track_id, lon, lat, level, speed, time, slope and distance; the Parcel
         * constructor must read the same types in the same order, for example readFloat for speed,
         * or every later field is misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(track_id);
            dest.writeDouble(lon);
            dest.writeDouble(lat);
            dest.writeDouble(level);
            dest.writeFloat(speed);
            dest.writeLong(time);
            dest.writeFloat(slope);
            dest.writeString(distance);
        }

        private Pnt(Parcel in) {
            track_id = in.readString();
            lon = in.readDouble();
            lat = in.readDouble();
            level = in.readDouble();
            speed = in.readFloat();
            time = in.readLong();
            slope = in.readFloat();
            distance = in.readString();
        }

        public static final Creator<Pnt> CREATOR = new Creator<Pnt>() {
            @Override
            public Pnt createFromParcel(Parcel in) {
                return new Pnt(in);
            }

            @Override
            public Pnt[] newArray(int size) {
                return new Pnt[size];
            }
        };

        public LatLng getLngLat() {
            return new LatLng(lat, lon);
        }


    }

    // 计算两点间距离（米）
    public static double getDistance(Pnt p1, Pnt p2) {
        // The constant is pi/180, converting degrees to radians. This is the spherical law of
        // cosines; rounding can put the cosine just above 1 for equal points, which acos can't take.
        double lat1 = 0.017453292519943295 * p1.getLat();
        double lat2 = 0.017453292519943295 * p2.getLat();
        double long1 = 0.017453292519943295 * p1.getLon();
        double long2 = 0.017453292519943295 * p2.getLon();
        // Radius in kilometres, so the central angle times r gives kilometres, which the next step
        // scales to metres.
        double r = 6371;// 地球半径千米
        // For two points 0.001 degrees of latitude apart on one meridian, the angle is about
        // 0.00001745 radians and d is about 0.1112 km, so the method returns about 111.2 m.
        double d = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(long2 - long1)))
                * r;
        d = d * 1000;
        return d;
    }

    /**
     * Returns the live Summary, not a copy; the lock is released on return, so changes made
     * through the returned object are not guarded by this method.
     */
    public synchronized Summary getSummary() {
        return s;
    }

    /**
     * Returns the live list, and it takes no lock, unlike the point and mark accessors below.
     */
    public List<Mark> getMarks() {
        return m;
    }

    /**
     * Returns the live list, so points added later through addPntAndUpdateSummary appear in it.
     */
    public List<Pnt> getPnts() {
        return p;
    }

    public int getPntsSize() {
        return p.size();
    }

    /**
     * On an empty list get throws, the exception is swallowed, and the method returns null.
     */
    public synchronized Pnt getFirstPnt() {
        Pnt pnt = null;
        try {
            pnt = p.get(0);
        } catch (Exception e) {
        }
        return pnt;
    }

    /**
     * Returns null when there are no points.
     */
    public synchronized Pnt getLastPnt() {
        Pnt pnt = null;
        try {
            pnt = p.get(p.size() - 1);
        } catch (Exception e) {
        }
        return pnt;
    }

    /**
     * Returns null when there are no marks.
     */
    public synchronized Mark getLastMark() {
        Mark mark = null;
        try {
            mark = m.get(m.size() - 1);
        } catch (Exception e) {
        }
        return mark;
    }

    /**
     * Returns null when there are fewer than two points.
     */
    public synchronized Pnt getLast2ndPnt() {
        Pnt pnt = null;
        try {
            pnt = p.get(p.size() - 2);
        } catch (Exception e) {
        }
        return pnt;
    }

    /**
     * Counts back from the end: N of 1 gives the last point and 2 the one before it. An N of 0, a
     * negative N or an N larger than the size gives an out-of-range index, so the result is null.
     */
    public synchronized Pnt getPreNPnt(int N) {
        Pnt pnt = null;
        try {
            pnt = p.get(p.size() - N);
        } catch (Exception e) {
        }
        return pnt;
    }

    /**
     * Does the same lookup as getPreNPnt.
     */
    public synchronized Pnt getPreNRute(int N) {
        Pnt pnt = null;
        try {
            pnt = p.get(p.size() - N);
        } catch (Exception e) {
        }
        return pnt;
    }

    // add pnt and update summary
    public synchronized void addPntAndUpdateSummary(Pnt temp_pnt) {
        // The point is appended before any statistic is updated, so every p.size() below already
        // counts it.
        p.add(temp_pnt);
        // The first point seeds the start and end times, the slowest speed and the slope and level
        // extremes from itself.
        if (1 == p.size()) {
            // Both times come from the point's own time value; max_speed is not seeded here and
            // keeps its current value.
            s.setStart_time(String.valueOf(String.valueOf(temp_pnt.time)));
            s.setEnd_time(String.valueOf(String.valueOf(temp_pnt.time)));
            s.setMin_slope(temp_pnt.getSlope() + "");
            s.setMax_slope(temp_pnt.getSlope() + "");
            s.setMax_level(temp_pnt.getLevel() + "");
            s.setMin_level(temp_pnt.getLevel() + "");
            s.setSlow_speed(String.valueOf(temp_pnt.speed));
        } else {
            // Later points take end_time from the current clock in whole seconds, not from the
            // point's time.
            s.setEnd_time(String.valueOf(System.currentTimeMillis() / 1000));
            double dPlus = 0;
            try {
                // A null or non-numeric distance throws inside the try, which leaves the increment
                // at 0.
                dPlus = Double.valueOf(temp_pnt.getDistance());
            } catch (Exception e) {
            }
            if ("0".equals(temp_pnt.getDistance())) {
                dPlus = 0;
            }
            // Example: a route distance of "1500.0" and a point distance of "12.5" give "1512.5",
            // which then also replaces the point's own distance.
            double distance = Double.valueOf(s.getRoute_distance());
            s.setRoute_distance(String.valueOf(distance + dPlus));
            // Only the literal "0" in rid_time skips the calorie and average speed updates. The
            // speed passed on is route distance divided by rid_time, times 3.6, and the third
            // argument is rid_time divided by 3600. For example, 1200 and 300 give 4.0, times 3.6
            // is 14.4, and the third argument is about 0.0833. The 60f is passed through
            // unchanged.
            if (!"0".equals(s.getRid_time())) {
                // 开始计算热量，速度需要换算成KM/H
                s.setKcal(Tools.calculateCalorieThree(
                        ((Double.valueOf(s.getRoute_distance()) / (Double.valueOf(s.getRid_time()) * 1.0))) * 3.6d, 60f,
                        Float.valueOf(s.getRid_time()) / 3600) + "");
            }

            try {
                // From here on, the point's distance holds the cumulative route distance rather
                // than the increment it arrived with.
                temp_pnt.setDistance(s.getRoute_distance());
            } catch (Exception e) {
            }
            // The average is plain distance over rid_time with no unit conversion, so 1200 and 300
            // give "4.0".
            if (!"0".equals(s.getRid_time())) {
                double pnts_size = Double.valueOf(s.getRid_time()).doubleValue();
                s.setAvg_speed(Double.valueOf(s.getRoute_distance()).doubleValue() / pnts_size +
                        "");
            }
            // Each bound moves only when the new value is strictly beyond it, so ties leave it
            // unchanged. Speed and slope are compared as floats and levels as doubles, with the
            // stored text parsed again on every call.
            if (temp_pnt.getSpeed() > Float.valueOf(s.getFast_speed()))
                s.setFast_speed(String.valueOf(temp_pnt.speed));
            if (temp_pnt.getSpeed() < Float.valueOf(s.getSlow_speed()))
                s.setSlow_speed(String.valueOf(temp_pnt.speed));
            if (temp_pnt.getLevel() > Double.valueOf(s.getMax_level()))
                s.setMax_level(String.valueOf(temp_pnt.getLevel()));
            if (temp_pnt.getLevel() < Double.valueOf(s.getMin_level()))
                s.setMin_level(String.valueOf(temp_pnt.getLevel()));
            if (temp_pnt.getSlope() > Float.valueOf(s.getMax_slope()))
                s.setMax_slope(temp_pnt.getSlope() + "");
            if (temp_pnt.getSlope() < Float.valueOf(s.getMin_slope()))
                s.setMin_slope(temp_pnt.getSlope() + "");

            //每20个点根据高度变化计算爬升和下降
            if (p.size() % 20 == 0 && p.size() >= 20) {
                // Runs when the size reaches 20, 40, 60 and so on. It compares the ten newest
                // levels, from the last point back to size-10, with the ten before them, from
                // size-11 to size-20.
                List<Double> levellist = new ArrayList<>();
                List<Double> level2list = new ArrayList<>();
                double allLevel = 0;
                // Whatever the names say, after the loop level_min holds the largest of the ten
                // levels and level_max the smallest.
                double level_min = p.get(p.size() - 1).getLevel(), level_max = p.get(p.size() - 1).getLevel();
                //最新的10个
                for (int i = 1; i < 11; i++) {
                    levellist.add(p.get(p.size() - i).getLevel());
                    if (level_min < p.get(p.size() - i).getLevel()) {
                        level_min = p.get(p.size() - i).getLevel();
                    }
                    if (level_max > p.get(p.size() - i).getLevel()) {
                        level_max = p.get(p.size() - i).getLevel();
                    }
                }
                //剔除最大值和最小值
                levellist.remove(level_max);
                // A primitive double can't become an int index, so each remove call boxes its
                // value and deletes the first equal element. One lowest and one highest value are
                // dropped, leaving eight even when several levels are equal.
                levellist.remove(level_min);

                //计算总和
                for (int j = 0; j < levellist.size(); j++) {
                    // Sums the eight remaining levels.
                    allLevel = allLevel + levellist.get(j);
                }

                //计算第11-20的值
                double allLevel2 = 0;
                // Trims and sums the older ten the same way as the newest ten.
                double level_min2 = p.get(p.size() - 11).getLevel(), level_max2 = p.get(p.size() - 11).getLevel();
                //最早的10个
                for (int i = 11; i < 21; i++) {
                    level2list.add(p.get(p.size() - i).getLevel());
                    if (level_min2 < p.get(p.size() - i).getLevel()) {
                        level_min2 = p.get(p.size() - i).getLevel();
                    }
                    if (level_max2 > p.get(p.size() - i).getLevel()) {
                        level_max2 = p.get(p.size() - i).getLevel();
                    }
                }
                //剔除最大值和最小值
                level2list.remove(level_max2);
                level2list.remove(level_min2);

                //计算总和
                for (int j = 0; j < level2list.size(); j++) {
                    allLevel2 = allLevel2 + level2list.get(j);
                }

                // Both lists always hold eight values here, so each average is its sum divided by
                // 8.
                double avgLevel = allLevel / levellist.size();//计算平均值
                double avgLevel2 = allLevel2 / level2list.size();//计算平均值
                // Example: a newest trimmed average of 105.0 against an older one of 100.0 gives
                // 5.0, which is added to climbing; 98.0 against 100.0 gives -2.0, which is added
                // to decline as 2.0.
                double levelDownUp = avgLevel - avgLevel2;
                //正数是上坡，负数是下坡
                if (levelDownUp > 0) {
                    s.setClibing(Double.valueOf(s.getClibing()).doubleValue() + levelDownUp +
                            "");
                } else {
                    // A difference of exactly zero lands here and adds nothing; the sum is stored
                    // as an absolute value.
                    s.setDecline(Math.abs(Double.valueOf(s.getDecline()).doubleValue() + Math.abs(levelDownUp)) + "");
                }
            }

        }
    }
}
