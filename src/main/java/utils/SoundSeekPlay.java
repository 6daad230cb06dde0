/*
 * Plays a sound stored in the app's assets and triggers device vibration. getAssetsFile opens a
 * descriptor for an asset and returns null when opening fails. playSound takes that descriptor and
 * creates a new MediaPlayer on each call, which frees itself when playback ends. A null descriptor
 * reaches afd.getFileDescriptor() and throws NullPointerException. playVibator vibrates for a
 * given number of milliseconds through the system vibrator service.
 */
package utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

/**
 * 类概述: 声音播放
 */
public class SoundSeekPlay {



    /**
     * 获取assets目录下的文件
     *
     */
    public static AssetFileDescriptor getAssetsFile(Context context, String fileName){
        AssetFileDescriptor afd = null;
        try {
            // openFd works only for assets stored uncompressed; any IOException is logged and null
            // is returned.
            afd = context.getResources().getAssets().openFd(fileName);
        } catch (IOException e) {
            YetuLog.e(e);
        }

        return afd;
    }

    public static void playSound(AssetFileDescriptor afd){
        // Failures in setDataSource or prepare are logged, and the player is released without
        // starting.
        MediaPlayer mp=new MediaPlayer();
        try {
            // The offset and length are needed because the asset lies inside the package file, not
            // in a file of its own.
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IllegalArgumentException e) {
            YetuLog.e(e);
            mp.release();
            return;
        } catch (IOException e) {
            YetuLog.e(e);
            mp.release();
            return;
        }
        try {
            // prepare() blocks until the player is ready, so start() below can run right after it.
            mp.prepare();
        } catch (IllegalStateException e) {
            YetuLog.e(e);
            mp.release();
            return;
        } catch (IOException e) {
            YetuLog.e(e);
            mp.release();
            return;
        }
        // The listener is set before start(), so a short clip that ends at once still frees its
        // player.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mp.start();
        // The player is released when playback reaches the end or when a seek completes.
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }



    /**
     * @param context
     * @param timelong 振动时长 毫秒
     */
    public static void  playVibator(Context context,long timelong){
        Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for timelong milliseconds; the app needs the VIBRATE permission.
        vib.vibrate(timelong);
    }




}
