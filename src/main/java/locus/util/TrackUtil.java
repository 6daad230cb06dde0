/*
 * Chooses the directory for track files and converts Pnt lists to and from GPX-style XML. Each wpt
 * element carries lon and lat attributes plus time, speed, level, slope and distance child
 * elements. writeGPX emits exactly the layout that readGPX parses. gpxDir is static state shared
 * by all callers.
 */
package locus.util;

import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import locus.TrackInfosThree.Pnt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import dallevik.AppSettings;

public class TrackUtil {
	/**
	 * Starts at the external path; initGPXFile may switch it to the data path and never switches
	 * it back, so later calls in the same process keep the data directory.
	 */
	private static File gpxDir = new File(
			AppSettings.IMG_FILE_SD);

	/**
	 * Returns a File handle only. The directory is created through AppSettings if it is missing,
	 * but the file itself is not created.
	 */
	public static File initGPXFile(String gpxName) {

		String sdcardState = Environment.getExternalStorageState();

		// Any state other than MEDIA_MOUNTED, such as read-only or removed storage, falls back to
		// the app data directory.
		if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {

			gpxDir = new File(
					AppSettings.IMG_FILE_DATA);
		}
		if (!gpxDir.isDirectory()) {

			AppSettings.getInstance().mkdir(gpxDir.toString());
		}

		File file = new File(gpxDir, gpxName);

		return file;

	}

	public static ArrayList<Pnt> readGPX(InputStream xml) throws Exception {
		ArrayList<Pnt> pnts = new ArrayList<Pnt>();
		// Holds the waypoint currently open between its wpt start and end tags; each child tag
		// writes into it, and a new object is made for each wpt.
		Pnt pnt = null;
		// 创建解析器
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");

		int event = pullParser.getEventType(); // 获取事件类型
		while (event != XmlPullParser.END_DOCUMENT) { // 判断事件不是文档结束事件
			switch (event) {
			case XmlPullParser.START_TAG:// 开始标签事件
			{
				if ("wpt".equals(pullParser.getName())) {
					pnt = new Pnt();
					// A missing lon or lat attribute, or a non-numeric one, throws out of readGPX,
					// which aborts the whole read.
					double lon = Double.valueOf(pullParser.getAttributeValue(
							null, "lon"));
					double lat = Double.valueOf(pullParser.getAttributeValue(
							null, "lat"));
					pnt.setLat(lat);
					pnt.setLon(lon);

				} else if ("time".equals(pullParser.getName())) {
					// An empty or unparseable time is stored as 0 instead of failing the read; the
					// speed, level and slope parses below have no such guard.
					long time = 0;
					try {

						// nextText() moves the parser to the closing time tag, so the next() at
						// the bottom of the loop continues after it.
						time = Long.valueOf(pullParser.nextText());
						pnt.setTime(time);
					} catch (Exception e) {
						pnt.setTime(0);
					}

				} else if ("speed".equals(pullParser.getName())) {
					String speed = pullParser.nextText();
					pnt.setSpeed(Float.valueOf(speed));

				} else if ("level".equals(pullParser.getName())) {
					String level = pullParser.nextText();
					pnt.setLevel(Float.valueOf(level));

				} else if ("distance".equals(pullParser.getName())) {
					String distance = pullParser.nextText();
					// Distance is kept as the raw string, whereas the other child values are
					// parsed to numbers.
					pnt.setDistance(distance);

				} else if ("slope".equals(pullParser.getName())) {
					String slope = pullParser.nextText();
					pnt.setSlope(Float.valueOf(slope));

				}

				break;
			}
			case XmlPullParser.END_TAG: {
				if ("wpt".equals(pullParser.getName())) {
					// Only completed wpt elements reach the result; other tags are ignored, and a
					// document with no wpt yields an empty list.
					pnts.add(pnt);
				} else if ("gpx".equals(pullParser.getName())) {
					pnt = null;
				}
				break;
			}

			}
			event = pullParser.next();
		}
		return pnts;
	}

	/**
	 * Children are written in the order time, speed, level, slope, distance. readGPX matches them
	 * by name, not by position. Numbers are written with string concatenation, so a speed of 5.5f
	 * becomes "5.5", which Float.valueOf reads back. The stream is closed at the end, so the
	 * caller must not write to it afterwards.
	 */
	public static void writeGPX(List<Pnt> pnts, OutputStream out)
			throws Exception {
		XmlSerializer serializer = Xml.newSerializer();// 生产序列化器
		// 设置输出的文件
		serializer.setOutput(out, "UTF-8");
		// The true argument marks the XML declaration as standalone.
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "gpx");
		serializer.attribute(null, "description", "zxy");
		for (Pnt pnt : pnts) {
			serializer.startTag(null, "wpt");
			serializer.attribute(null, "lon", pnt.getLon() + "");
			serializer.attribute(null, "lat", pnt.getLat() + "");

			// 为元素节点写文本
			// time

			serializer.startTag(null, "time");
			serializer.text(pnt.getTime() + "");
			serializer.endTag(null, "time");
			// speed

			serializer.startTag(null, "speed");
			serializer.text(pnt.getSpeed() + "");
			serializer.endTag(null, "speed");

			// level

			serializer.startTag(null, "level");
			serializer.text(pnt.getLevel() + "");
			serializer.endTag(null, "level");

			// slope
			serializer.startTag(null, "slope");
			serializer.text(pnt.getSlope() + "");
			serializer.endTag(null, "slope");

			// distance
			serializer.startTag(null, "distance");
			serializer.text(pnt.getDistance() + "");
			serializer.endTag(null, "distance");

			serializer.endTag(null, "wpt");

		}

		// 结束标签
		serializer.endTag(null, "gpx");
		serializer.endDocument();
		out.flush();
		// 关闭输出流
		out.close();
	}

}
