/*
 * Shows video thumbnails in ImageViews and keeps decoded frames in an in-memory LRU cache keyed by
 * video path. On a cache hit showThumbByAsynctack sets the bitmap at once; otherwise it starts a
 * ThumbnailTask, which decodes a frame on a background thread, caches it, and then on the UI
 * thread sets it only if the view's tag still allows.
 */
package utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

public class MyVideoThumbLoader {

	@SuppressLint("NewApi")
	public MyVideoThumbLoader() {
		// The cache budget is a quarter of the heap limit, counted in bitmap bytes; a 256 MB limit
		// allows 64 MB of thumbnails before the least recently used are evicted.
		int maxmemory = (int) Runtime.getRuntime().maxMemory();
		int maxsize = maxmemory/4;
		cache = new LruCache<String,Bitmap>(maxsize){
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return getBitmapSize(key,value);
			}

			protected int getBitmapSize(String key,Bitmap bitmap){
				return bitmap.getByteCount();
			}
		};
	}
	

	private LruCache<String,Bitmap> cache;
	public void addVideoThumbToCache(String key,Bitmap bitmap) {
		// Keeps the first bitmap stored for a key and ignores null keys and bitmaps.
		if(getVideoThumbToCache(key)==null&&key!=null&&bitmap!=null){
			cache.put(key, bitmap);
		}
	}
	public Bitmap getVideoThumbToCache(String key){
		return cache.get(key);
	}
	public void showThumbByAsynctack(String path,ImageView imgview){
			if(getVideoThumbToCache(path)==null){
				new ThumbnailTask(imgview,path).execute(path);
			}else{
				imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgview.setImageBitmap(getVideoThumbToCache(path));
		}
	}
	
	class ThumbnailTask extends AsyncTask<String,Void,Bitmap>{

		private String path;
		private ImageView imageView;
		public ThumbnailTask(ImageView imageView,String path){
			this.imageView = imageView;
			this.path = path;
			this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeFrame(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}
		
		/**
		 * Runs on the background thread. The retriever is released even when decoding throws, and
		 * errors from release are swallowed. The frame is cached under path, the same string that
		 * showThumbByAsynctack passes as params[0].
		 */
		protected Bitmap decodeFrame(String... params){
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			try{
				media.setDataSource(path);
				Bitmap bitmap = media.getFrameAtTime();
				if(getVideoThumbToCache(params[0])==null){
					addVideoThumbToCache(path, bitmap);
				}
				return bitmap;
			}finally{
				try{
					media.release();
				}catch(Exception e){
				}
			}
		}
		
		protected void showBitmap(Bitmap bitmap){
			// An untagged view always takes the bitmap, but a tagged view takes it only if its tag
			// equals this path, so a recycled view retagged for another video keeps that video's
			// image.
			if(imageView.getTag()==null){
				imageView.setImageBitmap(bitmap);
			}else{
				if(imageView.getTag().equals(path)){
					imageView.setImageBitmap(bitmap);
				}
				
			}
		}
	}
}
