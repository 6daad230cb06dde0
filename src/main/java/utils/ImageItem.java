/*
 * Holds one selectable picture or video entry for a picker: its paths, selection and shade flags,
 * position and times. getBitmap loads the image lazily from imagePath through Bimp and keeps the
 * result for later calls. New entries start selectable, unselected and at position "0".
 */
package utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

public class ImageItem implements Serializable {
	private String pos = "0";
	private String changeTime;
	private boolean canSelect = true;
	public boolean isSelected = false;
	public String imageId;
	public String imagePath;
	public String thumbnailPath;
	public String videoPath;
	public String videoThumb;
	private Bitmap bitmap;
	private boolean video;
	private boolean shade;
	private String time;


	public String getChangeTime() {
		return changeTime;
	}
	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * On an IOException the error is logged and null is returned; the field stays null, so the
	 * next call tries loading again.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				YetuLog.e(e);
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public boolean isVideo() {
		return video;
	}
	public boolean isShade() {
		return shade;
	}
	public void setShade(boolean shade) {
		this.shade = shade;
	}
	public void setVideo(boolean video) {
		this.video = video;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public boolean isCanSelect() {
		return canSelect;
	}
	public void setCanSelect(boolean canSelect) {
		this.canSelect = canSelect;
	}

	
	
	
}
