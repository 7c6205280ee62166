/*
 * Records uncaught exceptions on disk and reports them on a later run. register makes the
 * singleton the default handler and keeps the previous one. Each crash appends its stack trace to
 * crash.log, saves the crash time and is passed on. reportCrashStatistic later sends the whole
 * log, deletes it and stamps the feedback time.
 */
package com.elbelix.security;

import android.content.Context;

import com.elbelix.config.ServiceConfigManager;
import com.elbelix.config.ThemeStatistics;
import com.elbelix.util.FileUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String CRASH_LOG = "crash.log";
	private static MyCrashHandler instance = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static MyCrashHandler getInstance() {
		if (instance == null) {
			instance = new MyCrashHandler();
		}
		return instance;
	}

	/**
	 * 功能：设为默认的未捕获异常处理器，保留原来的处理器
	 */
	public void register(Context context) {
		mContext = context.getApplicationContext();
		// Read before the set below. In the other order it would return this handler, and
		// uncaughtException would call itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Appends the stack trace to the crash log, records the crash time, then hands the crash to
	 * the previous handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PrintWriter pw = null;
		try {
			// Append mode lets the traces of several crashes collect until the next report. If
			// writing fails, the time is still saved and the crash still forwarded.
			pw = new PrintWriter(new FileWriter(new File(FileUtils.getFileSavePath(), CRASH_LOG), true));
			ex.printStackTrace(pw);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
		ServiceConfigManager.getInstance(mContext).saveRecentCrashTime(System.currentTimeMillis());
		// Null when no handler was installed before register, and the crash then stops here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 功能：发送等待中的崩溃记录，发送后删除，所以每个记录只发一次
	 */
	public static void reportCrashStatistic(Context context) {
		File log = new File(FileUtils.getFileSavePath(), CRASH_LOG);
		if (!log.exists()) {
			return;
		}
		byte[] content = new byte[(int) log.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(log));
			try {
				in.readFully(content);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// On a read error the log stays on disk, so the next call tries it again.
			e.printStackTrace();
			return;
		}
		ThemeStatistics.sendCrash(new String(content));
		// Deleted right after sending, which is what keeps a trace from going out twice.
		log.delete();
		ServiceConfigManager.getInstance(context).setLastCrashFeedbackTime(System.currentTimeMillis());
	}
}
