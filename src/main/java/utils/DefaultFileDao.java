/*
 * Implements file storage over two locations chosen by StoreType. App goes through the Context's
 * private file API by file name, while SDCard opens the given path directly after checking that
 * external storage is mounted. Each operation checks its arguments for null first, and checked I/O
 * failures are mostly rethrown wrapped in RuntimeException. readInputStream is the opener that
 * readByte builds on, and the SDCard write paths call createFile before opening the output stream.
 * getRootPath prefers the app's external files directory and falls back to getSDPath.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.pelvodex.yetuinternationaledition.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import views.WriteProgressBar;

public class DefaultFileDao implements IFileDao {
	
	/**
	 * Used by every App-case operation, by getRootPath and for the tip string shown by getSDPath.
	 */
	private Context context;
	public DefaultFileDao(Context c) {
		// A null context is rejected here, since the methods above dereference it without
		// checking.
		if(c==null){
			throw new NullPointerException("context == null");
		}
		this.context = c;
	}
	@Override
	public String readString(StoreType type, String uri)  {
		if(type==null||uri==null){
			throw new NullPointerException("type == null || uri == null");
		}
		try {
		FileInputStream fis = null;
		switch (type) {
		case App:		
				fis = this.context.openFileInput(uri);
			break;
		case SDCard:
			boolean exist = this.isExistSDCard();
			if(!exist){
				throw new RuntimeException("SD卡不存在");
			}
			
			// In the SDCard case uri is a full file path, not a name inside app storage.
			fis = new FileInputStream(uri);
			break;

		default:
			break;
		} 
		byte[] buf = new byte[1024];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// Reads 1 KB chunks until read returns no more bytes; the finally closes the stream
			// even if a read fails.
			while(true)
			{
				int hasRead = fis.read(buf);
				if(hasRead<=0){
					break;
				}
				bytes.write(buf,0,hasRead);
			}
		} finally {
			fis.close();
		}
		// Decodes all collected bytes with the platform default charset.
		return bytes.toString();
	} catch (Exception e) {
		// Any failure, including a missing file or unmounted storage, reaches the caller as an
		// unchecked exception wrapping the cause.
		throw new RuntimeException(e);
	}
	}
	@Override
	public void writeString(StoreType type, String uri, String text)  {
		if(type==null||uri==null||text==null){
			throw new NullPointerException("type == null || uri == null || text == null");
		}
		try {
		FileOutputStream fos = null;
		switch (type) {
		case App:
			// MODE_PRIVATE replaces any existing content of the app file.
			fos = this.context.openFileOutput(uri, Context.MODE_PRIVATE);
			break;
		case SDCard:
			boolean exist = this.isExistSDCard();
			if(!exist){
				throw new RuntimeException("SD卡不存在");
			}
			// createFile makes sure the file exists, and FileOutputStream then truncates it before
			// writing.
			fos = new FileOutputStream(this.createFile(uri));
			break;

		default:
			break;
		}
		PrintStream ps = new PrintStream(fos);
		ps.print(text);
		// Closing the PrintStream also closes the underlying file stream.
		ps.close();
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
	}
	
	@Override
	public boolean isExistSDCard()
	{
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	@Override
	public String getRootPath() {
		String sdPath = null;
		// getExternalFilesDir exists from API 8 (FROYO) on; older systems go straight to the
		// storage root.
		boolean isVersonO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
		try {
			if(isVersonO){
					File fileDir = this.context.getExternalFilesDir(null);
					// getExternalFilesDir can return null when external storage is unavailable, so
					// the storage root is used instead.
					sdPath = fileDir == null ? this.getSDPath() : fileDir.getAbsolutePath(); 
			}else{
					sdPath = this.getSDPath();
			}	
				
		} catch (Exception e) {
			sdPath = this.getSDPath();
		}
		return sdPath;
		
	}
	/**
	 * Returns the canonical external storage root, or null after showing a tip when storage is not
	 * mounted.
	 */
	public String getSDPath(){
		String sdPath = null;
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		try {
				sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
    	}else{
    		YetuUtils.showCustomTip(this.context.getString(R.string.reservoir_no_use));
    	}
		return sdPath;
	}
	@Override
	public boolean isExistFile(StoreType type, String uri) {
		boolean isExist = false;
		if(type==null||uri==null){
			throw new NullPointerException("type == null || uri == null");
		}
		switch (type) {
		case App:
			try {
				// Opening and closing the file is the existence test; a missing file throws
				// FileNotFoundException, an IOException, which leaves the result false.
				this.context.openFileInput(uri).close();
				isExist = true;
				
			} catch (IOException e) {
				
			}
			break;
		case SDCard:
			File file = new File(uri);
			isExist = file.exists();
			break;
		default:
			break;
		}
		return isExist;
	}
	@Override
	public void delFile(StoreType type, String uri)
	{
		if(type==null||uri==null){
			throw new NullPointerException("type == null || uri == null");
		}
		boolean isDel = false;
		switch (type) {
		case App:
			// deleteFile also reports false for a file that does not exist, so that case throws
			// below as well.
			isDel = this.context.deleteFile(uri);
			break;
		case SDCard:
			File file = new File(uri);
			  isDel = file.delete();
			break;
		default:
			break;
		}
		if(!isDel)
			throw new RuntimeException("del exception");	
	}
	/**
	 * createNewFile leaves an existing file untouched and throws, wrapped here, when the parent
	 * directory is missing.
	 */
	private File createFile(String uri) {
		File file = new File(uri);
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}
	@Override
	public void createDir(String uri) {
		if (uri == null) {
			throw new NullPointerException("uri == null"); 
		}
		File dir = new File(uri);
		// mkdir creates only the last path segment and its result is ignored; createPath uses
		// mkdirs for nested paths.
		dir.mkdir();
	}
	@Override
	public InputStream readInputStream(StoreType type, String uri) {
		if(type==null||uri==null){
			throw new NullPointerException("type == null || uri == null");
		}
		try {
		FileInputStream fis = null;
		switch (type) {
		case App:
			fis = this.context.openFileInput(uri);
			break;
		case SDCard:
			boolean exist = this.isExistSDCard();
			if(!exist){
				throw new RuntimeException("SD卡不存在");
			}
			
			fis = new FileInputStream(uri);
			break;

		default:
			break;
		}
		return fis;
		
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
	}
	@Override
	public void writeInputStream(StoreType type, String uri,InputStream is,WriteProgressBar progress)
	{
		if(type==null||uri==null||is==null){
			throw new NullPointerException("type == null || uri == null || is == null");
		}
		try {
		FileOutputStream fos = null;
		switch (type) {
		case App:
			fos = this.context.openFileOutput(uri, Context.MODE_PRIVATE);
			break;
		case SDCard:
			boolean exist = this.isExistSDCard();
			if(!exist){
				throw new RuntimeException("SD卡不存在");
			}
			fos = new FileOutputStream(this.createFile(uri));
			break;

		default:
			break;
		} 
		// The total is set only while the progress bar has none, taken from the stream's
		// available() count.
		if(progress!=null && 0 == progress.getTotal()){
			
			int total = is.available();
			progress.setTotal(total);
		}
		int current = 0;
		int byteread = 0;
		byte[] tempbyte = new byte[1024];
		// Example: a 2500-byte source is read as 1024, 1024 and 452 bytes, so progress sees
		// current values 1024, 2048 and 2500 against the total.
		while ((byteread = is.read(tempbyte)) > 0)
        {
			fos.write(tempbyte,0,byteread);
			fos.flush();
            if(progress!=null){
            	 current += byteread;
            	 // A failure inside the progress callbacks is ignored, so the copy goes on.
            	 try {
					if(progress.isSendProgress(progress.getTotal(), current)){
						progress.write(progress.getTotal(), current);
					}
				} catch (Exception e) {
				}    
	        }
       }
		fos.close();
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
	}
	
	@Override
	public void createPath(String path) {
		if(path==null)
			throw new NullPointerException("uri == null");
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		
	}
	@Override
	public void writeBitmap(StoreType type, String uri, Bitmap bitmap) {
		if(type==null||uri==null||bitmap==null){
			throw new NullPointerException(
					"type == null || uri == null || bitmap == null");
		}
		try {
			FileOutputStream fos = null;
			switch (type) {
			case App:
				fos = this.context.openFileOutput(uri, Context.MODE_PRIVATE);
				break;
			case SDCard:
				boolean exist = this.isExistSDCard();
				if (!exist) {
					throw new RuntimeException("SD卡不存在");
				}
				fos = new FileOutputStream(this.createFile(uri));
				break;

			default:
				break;
			}
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	@Override
	public int getFileSize(StoreType type, String uri) {
		if(type==null||uri==null){
			throw new NullPointerException("type == null || uri == null");
		}
		try {
		int count = 0;	
		FileInputStream fis = null;
		switch (type) {
		case App:		
				fis = this.context.openFileInput(uri);
				// The size is the available() count of a freshly opened stream, returned as an
				// int.
				count = fis.available();
				fis.close();
			break;
		case SDCard:
			boolean exist = this.isExistSDCard();
			if(!exist){
				throw new RuntimeException("SD卡不存在");
			}			
			fis = new FileInputStream(uri);
			count = fis.available();
			fis.close();
			break;
		default:
			break;
		} 
		return count;
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
	}
	@Override
	public byte[] readByte(StoreType type, String uri) {
		byte[] data =null;
		// Failures while opening are rethrown by readInputStream, while failures during reading
		// are swallowed and leave data null.
		InputStream is = readInputStream(type, uri);
		try {
			data = readAllBytes(is);
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return data;
	}
	/**
	 * Reads in 4096-byte chunks until read returns -1 at end of stream.
	 */
	private byte[] readAllBytes(InputStream input) throws IOException {
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
	    int n = 0;
	    while (-1 != (n = input.read(buffer))) {
	        output.write(buffer, 0, n);
	    }
	    return output.toByteArray();
	}
	private static final int DEFAULT_BUFFER_SIZE = 4096;
}
