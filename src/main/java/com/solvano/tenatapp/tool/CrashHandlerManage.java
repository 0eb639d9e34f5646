/*
 * Installs itself as the process-wide handler for uncaught exceptions. It writes each crash's
 * time, thread name and stack trace to a text file, then passes the exception to whichever handler
 * was installed before it.
 */
package com.solvano.tenatapp.tool;

import android.content.Context;

import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.utils.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;

/**
 * 崩溃捕获：未捕获的异常写入crash.txt（FileUtil的目录），下次进入MainActivity时上传后删除。
 * 写完后交回系统原来的处理器，程序照常结束。
 */
public class CrashHandlerManage implements Thread.UncaughtExceptionHandler {
    /**
     * Built eagerly once, so every getInstance call returns this same object.
     */
    private static final CrashHandlerManage instance = new CrashHandlerManage();
    /**
     * The handler in place before initCrash ran, kept so each crash is still passed on.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandlerManage() {
    }

    public static CrashHandlerManage getInstance() {
        return instance;
    }

    public void initCrash(Context context) {
        // 重复初始化时不再包一层自己
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Saved before replacing it; read afterwards it would return this handler, and the
            // hand-off would call itself.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println(LocalDateTime.now().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()) + " " + thread.getName());
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        // The report is written before the hand-off, so it exists even if the handler passed to
        // ends the program.
        FileUtil.writeTxtFile(writer.toString(), "crash.txt");
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
