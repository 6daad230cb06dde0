/*
 * Declares file storage operations, keyed by a StoreType that selects app-private storage or a
 * path on external storage, plus helpers for directories, the storage root and storage
 * availability.
 */
package utils;

import android.graphics.Bitmap;

import java.io.InputStream;

import views.WriteProgressBar;

public interface IFileDao {
	/**
	 * App means a file name inside app-private storage; SDCard means a file path on external
	 * storage.
	 */
	public enum StoreType {App, SDCard}

	String readString(StoreType type, String uri);

	void writeString(StoreType type, String uri, String text);

	InputStream readInputStream(StoreType type, String uri);
	void writeInputStream(StoreType type, String uri, InputStream is,WriteProgressBar progress);
    void createDir(String uri);
	
	void delFile(StoreType type, String uri);

    boolean isExistFile(StoreType type, String uri); 

    String getRootPath(); 
    
    boolean isExistSDCard(); 
    void createPath(String path) ;
	void writeBitmap(StoreType type, String uri, Bitmap bitmap);
	int getFileSize(StoreType type, String uri);
	byte[] readByte(StoreType type, String uri); 
	}
