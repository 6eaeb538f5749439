/*
 * Tracks one content or APK download (URL, save path, expected MD5 hash, progress, byte counts,
 * connection) and starts its ContentDownloadTask. The static accessors with an "Of" suffix let
 * code outside the instance read and write these private fields. Static helpers schedule repeating
 * alarms for 1 AM decryption and manifest version checks, resume the last download, and start the
 * app's APK download from the newest manifest entry. verifyDownloadedFile checks the cached
 * download against the given hash. appContext is static and is overwritten by each constructor and
 * by download(), so every instance uses the most recently supplied context.
 */
package com.samsung.dct.sta.manager.contents;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.dct.analytics.DeviceAnalytics;
import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.model.ContentManifest;
import com.samsung.dct.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ContentsDownloadManager {
	private static final String logTag = ContentsDownloadManager.class.getSimpleName();
	public static String getTag() {
		return logTag;
	}


	/**
	 * Shared by all instances and read by needsApkDownloadOf, sendErrorBroadcast and
	 * findTopActivity.
	 */
	private static Context appContext = null;

	private boolean canceled = false;
	private boolean downloading = false;
	private int progress = 0;
	private String downloadUrl;
	private String savePath;
	private long fileSize;
	/**
	 * Stays empty until verifyDownloadedFile computes a hash.
	 */
	private String generatedHash = "";
	/**
	 * Null when the four-argument constructor is used. download() then refuses to start, while
	 * startDownload() does not check it.
	 */
	private String givenHash;
	/**
	 * One task per instance, created in the constructor and started by download() or
	 * startDownload().
	 */
	private ContentDownloadTask downloadTask;
	private long downloadedBytes;
	/**
	 * Lets code outside the instance read and update the private byte counter.
	 */
	public static long getDownloadedSizeOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.downloadedBytes;
	}

	public static void setDownloadedSizeOf(ContentsDownloadManager contentsDownloadManager, long downloadedBytes) {
		contentsDownloadManager.downloadedBytes = downloadedBytes;
	}


	public boolean isCanceled() {
		return canceled;
	}
	public boolean isDownloading() {
		return downloading;
	}
	public int getProgress() {
		return progress;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}


	public String getSavePath() {
		return savePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getGeneratedHash() {
		return generatedHash;
	}

	public String getGivenHash() {
		return givenHash;
	}

	public static void setDownloadingOf(ContentsDownloadManager contentsDownloadManager, boolean downloading) {
		contentsDownloadManager.downloading = downloading;
	}

	public static boolean isDownloadingOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.downloading;
	}

	public static void setProgressOf(ContentsDownloadManager contentsDownloadManager, int progress) {
		contentsDownloadManager.progress = progress;
	}

	public static int getProgressOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.progress;
	}

	public static void setTotalSizeOf(ContentsDownloadManager contentsDownloadManager, long fileSize) {
		contentsDownloadManager.fileSize = fileSize;
	}

	/**
	 * Starts only when no download is running and the URL, save path and hash are all set;
	 * otherwise it silently does nothing. It also replaces the shared static context.
	 */
	public void download(Context appContext) {
		if(!downloading && downloadUrl != null && savePath != null && givenHash != null) {
			ContentsDownloadManager.appContext = appContext;
			downloadTask.execute();
		}

	}

	/**
	 * Unlike download(), this needs no expected hash; downloadAPKFile uses it for the APK, which
	 * has none.
	 */
	public void startDownload() {
        Log.e("", "isDownloading : " + downloading);
		if(!downloading) {
            Log.e("", "downloadUrl : " + downloadUrl);
            Log.e("", "apkPath : " + savePath);

			if(downloadUrl != null && savePath != null) {
				downloadTask.execute();
			}
		}
	}

	public static long getTotalSizeOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.fileSize;
	}

	public static String getSavePathOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.savePath;
	}


	public static String getDownloadUrlOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.downloadUrl;
	}

	public static HttpURLConnection getConnectionOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.connection;
	}



	private HttpURLConnection connection;

	public static void setConnectionOf(ContentsDownloadManager contentsDownloadManager, HttpURLConnection connection) {
		contentsDownloadManager.connection = connection;
	}

	/**
	 * After content (not the app itself) is downloaded, the app's own update is due when the
	 * newest manifest names a client version other than the installed one.
	 */
	public static boolean needsApkDownloadOf(ContentsDownloadManager contentsDownloadManager) {
		// A download saved as RetailMedia.apk never asks for another APK download.
		if (contentsDownloadManager.savePath.contains("RetailMedia.apk")) {
			return false;
		}
		ArrayList<ContentManifest> list = new CMHelper(appContext).getContentManifestInfoList();
		// The last manifest in the list is treated as the newest. An empty list or a blank version
		// returns false; for example, manifest "2.1" against installed "2.0" returns true.
		String clientVersion = list.isEmpty() ? null : list.get(list.size() - 1).getClientVersion();
		return clientVersion != null && !clientVersion.equals("") && !clientVersion.equals(
				DeviceAnalytics.getDeviceInfo(appContext).getPackageVersionName());
	}



	public static Context getAppContext() {
		return appContext;
	}

	private boolean autoRetry;

	public ContentsDownloadManager(Context appContext, String downloadUrl, String savePath, String givenHash, boolean autoRetry) {
		ContentsDownloadManager.appContext = appContext;
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
		this.givenHash = givenHash;
		downloadTask = new ContentDownloadTask(this);
		downloadedBytes = 0;
		this.autoRetry = autoRetry;
	}

	/**
	 * Leaves givenHash null, so only startDownload() can run this instance.
	 */
	public ContentsDownloadManager(Context appContext, String downloadUrl, String savePath, boolean autoRetry) {
		ContentsDownloadManager.appContext = appContext;
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
		downloadTask = new ContentDownloadTask(this);
		downloadedBytes = 0;
		this.autoRetry = autoRetry;

	}

	public static boolean isAutoRetry(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.autoRetry;
	}

	public static void broadcastErrorOf(ContentsDownloadManager contentsDownloadManager, String action) throws IOException {
		contentsDownloadManager.sendErrorBroadcast(action);
	}

	public static void resumeLastDownload(Context appContext) {
		new ResumeDownloadTask(appContext).execute(appContext);
	}

	/**
	 * True whenever the cache path exists, whether or not its content is complete.
	 */
	public static boolean hasDownloadCache() {
		return new File(StaPath.DOWNLOAD_CACHE_DIR).exists();
	}

	public static void startDecryptingAlarm(Context appContext) {
		Log.d(logTag, "========START DECRYPTING ALARM FOR 1 am========");
		//set the alarm
		Intent intent = new Intent("com.samsung.grms.retails.decrypt.contents.1AM");
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call, so
		// the cancel below removes any earlier alarm before it is scheduled again.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);



		alarmManager.cancel(pendingIntent);

		Calendar calendar = new GregorianCalendar();
		Date now = new Date();
		calendar.setTime(now);

		// Sets today's date to 01:00:00.000. At 23:30 the difference is negative, so the trigger
		// moves to tomorrow at 01:00. At 00:30 it stays today, 30 minutes ahead.
		calendar.set(Calendar.HOUR_OF_DAY, 1);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long calendarTriggerTime = calendar.getTime().getTime();
		long now1amDiff = calendarTriggerTime - now.getTime();
		if(now1amDiff <  0)
			calendarTriggerTime += AlarmManager.INTERVAL_DAY;//start 24 hours from the set alarm at 1 am
		Log.d(logTag, "1am decryption starts at:" + calendarTriggerTime);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendarTriggerTime, AlarmManager.INTERVAL_DAY, pendingIntent);

	}

	/**
	 * Always cancels the existing alarm first. An intervalTime of zero or less leaves it
	 * cancelled, and a triggerTime of zero or less means start now. The interval is also sent as
	 * an extra.
	 */
	public static void startVerChecking(Context appContext, long triggerTime, long intervalTime) {
		Intent alarmIntent = new Intent("com.samsung.grms.retail.content.manifest");
		alarmIntent.putExtra("com.samsung.grms.retail.content.manifest", intervalTime);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);
		if (intervalTime > 0) {
			if (triggerTime <= 0) {
				//start now
				triggerTime = System.currentTimeMillis();
				}
			Log.d(logTag, "Start Trigger time:" + triggerTime + "With interval" + intervalTime);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, intervalTime, pendingIntent);
			}

	}



	public static boolean isDownloadVerifiedOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.verifyDownloadedFile();
	}
	/**
	 * Computes the MD5 of the file at StaPath.DOWNLOAD_CACHE_DIR in 2048-byte reads. flip()
	 * exposes the bytes just read to the digest, and clear() resets the buffer before the next
	 * read.
	 */
	private boolean verifyDownloadedFile() {
		
		FileInputStream fis = null;
		try {
			Log.d(logTag, "Hashing - Inititializing");
			File file = new File(StaPath.DOWNLOAD_CACHE_DIR);
			fis = new FileInputStream(file);
			FileChannel channel = fis.getChannel();
			
			ByteBuffer buff = ByteBuffer.allocate(2048);
			MessageDigest digi = MessageDigest.getInstance("MD5");
			Log.d(logTag, "Hashing  - Creating Byte Buffer");
			
			while (channel.read(buff) != -1) {
				buff.flip();
				digi.update(buff);
				buff.clear();
			}
			Log.d(logTag, "Hashing  - Digesting FIle");
			byte[] hash = digi.digest();
		    // Signum 1 keeps the value positive, and toString(16) drops leading zeros, so the loop
		    // pads to 32 hex digits. For example, a digest whose first byte is 0x0a yields 31
		    // digits and gets one "0" prepended. The output is lowercase, and equals() is
		    // case-sensitive.
		    BigInteger bigInt = new BigInteger(1,hash);
		    generatedHash = bigInt.toString(16);
		    while(generatedHash.length() < 32 ){
		    	generatedHash = "0"+generatedHash;
		    }
			Log.d(logTag, "Given Hash: " + givenHash);
			Log.d(logTag, "Generated Hash: " + generatedHash);
			if (!(givenHash.equals(generatedHash))) {
		    	Log.e(logTag, "Error - Invalid File from Hashing");
				return false;
			}
		}
		catch (FileNotFoundException e) {
			Log.e(logTag, e.getMessage());
			return false;
		}
		catch (IOException e) {
			Log.e(logTag, e.getMessage());
			return false;
		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag, e.getMessage());
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	
	/**
	 * Returns quietly without a connection or an action. getResponseCode() can throw IOException,
	 * which is why the method declares it. Only the intent named by action is broadcast.
	 */
	private void sendErrorBroadcast(String action) throws IOException {
		if(connection == null) {
			Log.e(logTag, "Can't Send Error Intent without Initializing the HttpsConnection");
			return;
		}
		
		if(action == null) {
			Log.e(logTag, "Can't Send Error Intent without Initializing the action name");
			return;
		}
		
		Intent errorIntent = new Intent("com.samsung.grms.retail.error.forbidden.request");
		errorIntent.putExtra("ERROR_RESPONSE", connection.getResponseCode());
		
		Intent kioskModeIntent = new Intent(action);
		appContext.sendBroadcast(kioskModeIntent);
	}



	public static ComponentName getCallerComponentOf(ContentsDownloadManager contentsDownloadManager) {
		return contentsDownloadManager.findTopActivity();
	}

	/**
	 * Reads the top activity of the most recent running task. An empty task list throws
	 * IndexOutOfBoundsException, which is logged, and the method returns null.
	 */
	private ComponentName findTopActivity(){
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName topActivity = null;
		try {
			topActivity = am.getRunningTasks(1).get(0).topActivity;
		}
		catch (IndexOutOfBoundsException e) {
			Log.e(logTag, e.getMessage(), e );
		}
		return topActivity;
	}

	/**
	 * Downloads the client APK named by the newest manifest entry. A blank URL skips it. The file
	 * is saved as RetailMedia.apk with no hash and autoRetry off, and needsApkDownloadOf returns
	 * false for that path.
	 */
	public static void downloadAPKFile(Context appContext) {
		Log.e("", "Starting Download apk....");
		CMHelper cmHelper = new CMHelper(appContext);

		ContentManifest cm = cmHelper.getContentManifestInfoList().get(cmHelper.getContentManifestInfoList().size()-1);
		String clientDLUrl = cm.getClientDLUrl();
        if (!clientDLUrl.equals("")) {
            new ContentsDownloadManager(appContext, clientDLUrl,
                    StaPath.EXTERNAL + "/Download/RetailMedia.apk",
                    false).startDownload();
		}
	}

}
