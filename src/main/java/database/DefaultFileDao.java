/*
 * Stores and reads files in one of two places, chosen by StoreType. App uses the app's private
 * files through the Context openFileInput, openFileOutput and deleteFile calls. SDCard treats the
 * key as a filesystem path and needs external storage to be mounted. Every reader and writer
 * follows the same steps: check the arguments, open a stream for the chosen place, copy the bytes,
 * and wrap any failure in a RuntimeException. SDCard writes create the file but not its parent
 * folders, so a new folder must first be made with createPath or createDir, usually under the base
 * directory from getRootPath.
 */
package database;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.pelvodex.yetuinternationaledition.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import utils.IFileDao;
import utils.YetuUtils;

import views.WriteProgressBar;

public class DefaultFileDao implements IFileDao {

	private Context context;
	
	/**
	 * The context is needed for private file access and string resources, so a null context is
	 * rejected at once.
	 */
	public DefaultFileDao(Context context) {
		if (context == null) throw new NullPointerException("context == null");
		this.context = context;
	}
	
	@Override
	public String readString(StoreType type, String uri) {
		if (type == null || uri == null) throw new NullPointerException("type == null || uri == null");
        try {
        	FileInputStream fis = null;
    		switch (type)
    		{
    		case App:{
    			fis = context.openFileInput(uri);    			
    			break;
    		}
    		case SDCard:{
    			boolean exist = isExistSDCard();
        		// When external storage is not mounted, an SDCard read fails before any file is
        		// opened, and the failure reaches the caller as a RuntimeException.
        		if (!exist) {
        			throw new RuntimeException("");
        		}
    			fis = new FileInputStream(uri);
    			break;
    		}
    		}
	        byte[] buf = new byte[1024];
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        int hasRead = 0;
	        try {
	        	// Copies in 1 KB chunks until read returns -1 at end of file. The whole file is
	        	// held in memory before it is turned into a string.
	        	while ((hasRead = fis.read(buf)) > 0)
	        	{
	        	  bytes.write(buf, 0, hasRead);
	        	}
	        } finally {
	        	fis.close();
	        }
	        // Decodes the bytes with the platform default charset.
	        return bytes.toString();
        }catch (Exception e) {
        	throw new RuntimeException(e);
		}
        
	}

	@Override
	public InputStream readInputStream(StoreType type, String uri) {
		if (type == null || uri == null) throw new NullPointerException("type == null || uri == null");
        try {
        	FileInputStream fis = null;
    		switch (type)
    		{
    		case App:{
    			fis = context.openFileInput(uri);    			
    			break;
    		}
    		case SDCard:{
    			boolean exist = isExistSDCard();
        		if (!exist) {
        			throw new RuntimeException("");
        		}
    			fis = new FileInputStream(uri);
    			break;
    		}
    		}
	        // The stream is returned open, and the caller must close it, as readByte does.
	        return fis;
        }catch (Exception e) {
        	throw new RuntimeException(e);
		}
	}
	
	 /**
	  * Copies the stream to its end in 4 KB chunks without closing it; closing is left to the
	  * caller.
	  */
	 private byte[] toByteArray (InputStream input) throws IOException
	 {              
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
		    output.write(buffer, 0, n);
		}           
	        return output.toByteArray();
	 }

	@Override
	public void writeString(StoreType type, String uri, String text) {
		if (type == null || uri == null || text == null) throw new NullPointerException("type == null || uri == null || text == null");
        try {
        	FileOutputStream fos = null;
    		switch (type)
    		{
    		case App:{
    			// MODE_PRIVATE overwrites any existing private file with the same name.
    			fos = context.openFileOutput(uri, Context.MODE_PRIVATE);    			
    			break;
    		}
    		case SDCard:{
    			boolean exist = isExistSDCard();
        		if (!exist) {
        			throw new RuntimeException("");
        		}
    			// createFile makes an empty file if none exists, and FileOutputStream truncates an
    			// existing one, so the old content is replaced either way.
    			fos = new FileOutputStream(createFile(uri));
    			break;
    		}
    		}
			// PrintStream encodes the text in the platform default charset, and closing it also
			// closes fos.
			PrintStream ps = new PrintStream(fos);
			ps.print(text);
			ps.close();
        }catch (Exception e) {
        	throw new RuntimeException(e);
		}
	}

	@Override
	public void writeInputStream(StoreType type, String uri, InputStream is, WriteProgressBar pb) {
		if (type == null || uri == null || is == null) throw new NullPointerException("type == null || uri == null || is == null");
        try {
        	FileOutputStream fos = null;
    		switch (type)
    		{
    		case App:{
    			fos = context.openFileOutput(uri, Context.MODE_PRIVATE);    			
    			break;
    		}
    		case SDCard:{
    			boolean exist = isExistSDCard();
        		if (!exist) {
        			throw new RuntimeException("");
        		}
    			fos = new FileOutputStream(createFile(uri));
    			break;
    		}
    		}
    		
    		int hasWrite = 0;
    		// The total is set only when the bar has none yet. It is taken from is.available(),
    		// the number of bytes the stream reports as readable without blocking.
    		if (pb != null && pb.getTotal() == 0) {
    			pb.setTotal(is.available());
    		}
    		
    		int current = 0;
    		byte[] buf = new byte[1024];
    		while ((hasWrite = is.read(buf)) > 0)
    		{
    			fos.write(buf, 0, hasWrite);
    			fos.flush();
    			if (pb != null) {
    				// current is the running count of bytes written. For example, after chunks of
    				// 1024 and 300 bytes it is 1324, and isSendProgress decides whether that step
    				// is reported.
    				current += hasWrite;
    				// Progress errors are swallowed so that a failing progress bar cannot stop the
    				// copy.
    				try{
					if (pb.isSendProgress(pb.getTotal(), current)) {
						pb.write(pb.getTotal(), current);
					}
					}catch (Exception e) {
					}
    			}
    		}
    		
    		// Only the output stream is closed here; the input stream stays open and belongs to
    		// the caller.
    		fos.close();
        }catch (Exception e) {
        	throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isExistSDCard() {
		// External storage counts as present only in the MEDIA_MOUNTED state; a read-only mount is
		// a different state and fails this test.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public String getRootPath() {
		// Prefers the app-specific external files directory. It falls back to getSDPath when that
		// directory is null, on SDK levels below FROYO, or on any exception. The result is null
		// when storage is not mounted.
		String path = null;
		try 
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				File fileDir = context.getExternalFilesDir(null);
				if (fileDir != null) {
					path = fileDir.getAbsolutePath();
				}else {
					path = getSDPath();
				}
			}else 
			{
				path = getSDPath();
			}
		}
		catch (Exception e) 
		{
			path = getSDPath();
		}
		return path;
	}
	
	public String getSDPath()
	{ 
	    String sdPath = null;
	    boolean sdCardExist = Environment.getExternalStorageState()   
	                        .equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
	    // When storage is not mounted, shows a tip to the user and returns null instead of
	    // throwing.
	    if(!sdCardExist)
	    {   
	    	YetuUtils.showCustomTip(context.getString(R.string.reservoir_no_use));
	    	return sdPath;
	    }
	    try {
	    	// The canonical path resolves the storage root fully, and a failure while resolving it
	    	// becomes a RuntimeException.
	    	sdPath = Environment.getExternalStorageDirectory().getCanonicalPath();//获取根目录
	} catch (IOException e) {
		throw new RuntimeException(e);
	}
	    return sdPath;
	}

	@Override
	public boolean isExistFile(StoreType type, String key) {
		if (type == null || key == null) throw new NullPointerException("type == null || uri == null");
		boolean exists = false;
		
		switch (type) 
		{
		case App:
		{
			// Opening succeeds only if the private file exists; FileNotFoundException is an
			// IOException, so a missing file gives false.
			try {
				context.openFileInput(key).close();
				exists = true;
			} catch (IOException e) {
			}
			break;
		}
		case SDCard:
		{
			File file = new File(key);
			exists = file.exists();
			break;
		}
		}
		return exists;
	}

	@Override
	public void delFile(StoreType type, String key) {
		if (type == null || key == null) throw new NullPointerException("type == null || uri == null");
		boolean del = false;
		
		switch (type) 
		{
		case App:
		{
			del = context.deleteFile(key);
			break;
		}
		case SDCard:
		{
			File file = new File(key);
			del = file.delete();
			break;
		}
		}
		
		// Both deleteFile and File.delete return false when nothing was deleted, so removing a
		// missing file throws here.
		if (!del) throw new RuntimeException("del exception");
	}
	
	/**
	 * createNewFile returns false without error when the file already exists. It does not create
	 * missing parent folders; if the parent is missing, the IOException is rethrown as a
	 * RuntimeException.
	 */
	private File createFile(String uri){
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
		if (uri == null) throw new NullPointerException("uri == null");
		File dir = new File(uri);
		// mkdir creates only the last level and does nothing if the parent is missing; createPath
		// uses mkdirs to build the whole chain.
		dir.mkdir();
	}
	
	@Override
	public void createPath(String path){
		if (path == null) throw new NullPointerException("uri == null");
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
	}

	@Override
	public void writeBitmap(StoreType type, String uri, Bitmap bitmap) {
		if (type == null || uri == null || bitmap == null) throw new NullPointerException("type == null || uri == null || bitmap == null");
		 try {
	        	FileOutputStream fos = null;
	    		switch (type)
	    		{
	    		case App:{
	    			fos = context.openFileOutput(uri, Context.MODE_PRIVATE);    			
	    			break;
	    		}
	    		case SDCard:{
	    			boolean exist = isExistSDCard();
	        		if (!exist) {
	        			throw new RuntimeException("");
	        		}
	    			fos = new FileOutputStream(createFile(uri));
	    			break;
	    		}
	    		}
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
	        }catch (Exception e) {
	        	throw new RuntimeException(e);
			}
	}

	@Override
	public int getFileSize(StoreType type, String uri) {
		if (type == null || uri == null) throw new NullPointerException("type == null || uri == null");
		  try {
			int size = 0;
			FileInputStream fis = null;
			switch (type)
		    {
		    case App:
		        fis = context.openFileInput(uri);
		        // For a freshly opened file stream, available() gives the bytes left from the
		        // start, so this is the file length, held in an int.
		        size = fis.available();
		        fis.close();
		    	break;
		     case SDCard:
		    	 boolean exist = isExistSDCard();
		    	 if (!exist) {
		    	 throw new RuntimeException("");
		    	 	}
		    	 fis = new FileInputStream(uri);
		    	 size = fis.available();
		    	 fis.close();
		      }
			return size;
		  	    		
		    }catch (Exception e) {
		    	throw new RuntimeException(e);
    		}

	}

	@Override
	public byte[] readByte(StoreType type, String uri) {
		// readInputStream throws for a missing file before this point. A read error after the file
		// is opened is swallowed, and null is returned.
		InputStream is = readInputStream(type, uri);
		byte[] bs = null;
		try {
			bs = toByteArray(is);
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		
		return bs;
	}
}
