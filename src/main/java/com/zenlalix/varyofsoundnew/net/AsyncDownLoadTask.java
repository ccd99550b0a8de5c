/*
 * Downloads an ordered list of image URLs into a per-book, per-chapter folder on a background
 * thread, and shows progress in one status-bar notification. onPreExecute creates the
 * notification. doInBackground walks the URL array passed as the first execute argument and
 * fetches each image through getDownload. onProgressUpdate refreshes the percentage, and
 * onPostExecute or onCancelled posts the final state. The progress and mStatus fields are exposed
 * through getters, so callers can poll them while the task runs. Every update uses notification id
 * 1, so each one replaces the previous entry.
 */
package com.zenlalix.varyofsoundnew.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenlalix.varyofsoundnew.MainActivity;
import com.zenlalix.varyofsoundnew.R;
import com.zenlalix.varyofsoundnew.preference.AppPreferences;
import com.zenlalix.varyofsoundnew.util.FileCache;
import com.zenlalix.varyofsoundnew.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncDownLoadTask extends AsyncTask<String[], Integer, Integer> {
	private Context context;
	private NotificationManager mNotificationManager;
	private Notification notification;
	private NotificationCompat.Builder builder;
	private String[] picurl;
	private String bookid, bookname, nodename, nodeid, bookpath;

	/**
	 * Written only in the UI-thread callbacks; after a failure or a cancel it keeps the last
	 * published value.
	 */
	private int progress;
	private FileCache fileCache;
	/**
	 * Goes from IDLE to START when the background work begins, then to FINISH or ERROR; setMode
	 * can overwrite it at any time.
	 */
	private Action mStatus = Action.IDLE;

	public enum Action {
		IDLE, START, ERROR, FINISH
	};

	public AsyncDownLoadTask(Context context, String bookname, String nodename,
			String nodeid, String bookid) {
		this.context = context;
		this.bookid = bookid;
		this.bookname = bookname;
		this.nodename = nodename;
		this.nodeid = nodeid;
		fileCache = new FileCache(context);
	}

	public String getBookPath() {
		return bookpath;
	}

	public String getName() {
		return nodename;
	}

	public int getProgress() {
		return progress;
	}

	public Action getMode() {
		return mStatus;
	}

	public void setMode(Action value) {
		mStatus = value;
	}

	@Override
	protected void onPreExecute() {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
		// new one when the notification is tapped.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setContentTitle(nodename);
		builder.setContentIntent(pendingIntent);
		// Max 100 with indeterminate false shows an empty determinate bar until the first image
		// completes.
		builder.setProgress(100, 0, false);
		mNotificationManager.notify(1, builder.build());
	}

	@Override
	protected Integer doInBackground(String[]... params) {
		mStatus = Action.START;
		String downpath = AppPreferences.getInstance().getComicPath();
		// downpath is concatenated directly with bookname, so the stored comic path must already
		// end with a separator.
		bookpath = FileUtils.exists(downpath + bookname + "/" + nodename);
		Log.e("download", bookpath);
		picurl = params[0];
		int downloaded = 0;
		for (int i = 0; i < picurl.length && !isCancelled(); i++) {
			// Files are numbered in URL order from 001: index 0 becomes 001.JPG and index 11
			// becomes 012.JPG; past 999 the name grows to four digits.
			String filepath = bookpath + "/" + String.format("%03d", i + 1)
					+ ".JPG";
			int result = getDownload(picurl[i], filepath);
			if (result == 1) {
				// Uses the index before counting the current image, so with 10 URLs the ninth
				// success reports 80% and the last reports 90%; only onPostExecute sets 100. A
				// failed image publishes nothing and is not counted.
				int progress = (int) (((float) i / picurl.length) * 100);
				publishProgress(progress);
				downloaded++;
			}
		}
		// One failed image makes the result 0; an empty URL array counts as success.
		if (downloaded == picurl.length)
			return 1;
		else
			return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progress = values[0];
		builder.setContentText(context.getString(R.string.msg_007) + values[0]
				+ "%");
		builder.setProgress(100, values[0], false);
		Notification no = builder.build();
		// FLAG_NO_CLEAR keeps the user from swiping the notification away mid-download; the final
		// states switch to FLAG_AUTO_CANCEL.
		no.flags = Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(1, no);

	}

	@Override
	protected void onPostExecute(Integer result) {
		if (result == 1) {
			mStatus = Action.FINISH;
			progress = 100;
			// A max of 0 removes the bar from the finished notification.
			builder.setProgress(0, 0, false);
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
			builder.setContentText(context.getString(R.string.msg_005));
			Notification no = builder.build();
			no.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(1, no);
		} else {
			mStatus = Action.ERROR;
			builder.setProgress(0, 0, false);
			builder.setSmallIcon(android.R.drawable.ic_delete);
			builder.setContentText(context.getString(R.string.msg_006));
			Notification no = builder.build();
			no.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(1, no);
		}
		// Sent after both success and failure, but not after a cancel, so receivers of this action
		// can refresh.
		Intent sendIntent = new Intent("com.skycomics.bookcase");
		context.sendBroadcast(sendIntent);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so the state becomes ERROR
		// and no broadcast is sent.
		mStatus = Action.ERROR;
		builder.setProgress(0, 0, false);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info);
		builder.setContentText(context.getString(R.string.msg_008));
		Notification no = builder.build();
		no.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(1, no);
		super.onCancelled();
	}

	/**
	 * Returns 1 when the image ends up at filePath and 0 on any exception. If fileCache already
	 * holds a file for this URL, that file is copied and nothing is downloaded. A network download
	 * writes only to filePath and leaves the cache unfilled.
	 */
	private int getDownload(String url, String filePath) {
		int result = 1;
		File file = fileCache.getFile(url);
		File outFile = new File(filePath);
		if (file.exists()) {
			try {
				FileUtils.copyFile(file, outFile);
			} catch (Exception ex) {
				result = 0;
			}
		} else {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("User-agent",
						" Mozilla/5.0 ( compatible ) ");
				// If the connect or the read waits longer than 30 seconds, it throws and the image
				// counts as failed.
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(outFile);
				copyStream(is, os);
				os.close();
				conn.disconnect();
			} catch (Exception ex) {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * A read or write exception is passed on, so the caller counts that image as failed.
	 */
	private void copyStream(InputStream is, OutputStream os) throws IOException {
		FileUtils.copy(is, os);
	}
}
