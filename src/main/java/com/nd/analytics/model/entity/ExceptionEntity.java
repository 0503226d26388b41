/*
 * Error event that reports device, app and network details together with a stack trace detail. The
 * detail comes from the file at filePath when one is set, otherwise from the attached Throwable.
 * saveToFile writes the formatted trace under the app's files directory and records its path, and
 * deleteFile removes that file. A Context must be attached through attachContext before fillParams
 * or saveToFile run, since both read it.
 */
package com.nd.analytics.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.nd.analytics.common.utils.NetworkUtils;
import com.nd.analytics.common.utils.device.AppInfoUtils;
import com.nd.analytics.common.utils.device.DeviceUtils;
import com.nd.analytics.common.utils.io.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * 错误事件实体类。
 */
public class ExceptionEntity extends BaseSingleEntity implements BaseEntity.ContextAware {
    private int errorType;              //错误类型
    private Throwable throwable;
    private int logLevel;
    private String externalSdkVersion;  //外部SDK的版本号

    /**
     * Set only by attachContext, called either directly or through BatchEntity.setEntities.
     */
    private Context context;

    /**
     * 异常详情文件路径
     **/
    private String filePath;

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getExternalSdkVersion() {
        return externalSdkVersion;
    }

    public void setExternalSdkVersion(String externalSdkVersion) {
        this.externalSdkVersion = externalSdkVersion;
    }

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        cacheCommon.put("eventTime", getTimestamp());
        cacheCommon.put("errorType", errorType);
        cacheCommon.put("cpu", DeviceUtils.getCpuAbis());
        // Only the first element is used; missing info is sent as an empty string, whereas
        // InitEntity leaves the key out.
        String[] networkInfo = NetworkUtils.getNetworkTypeInfo(context);
        if (networkInfo != null && networkInfo.length > 0) {
            cacheCommon.put("networkMode", networkInfo[0]);
        } else {
            cacheCommon.put("networkMode", "");
        }
        cacheCommon.put("sdkVersion", "2.3.1");
        cacheCommon.put("appVersion", AppInfoUtils.getVersionName(context));
        cacheCommon.put("appPackageName", AppInfoUtils.getPackageName(context));
        cacheCommon.put("deviceModel", DeviceUtils.getDeviceMode());
        cacheCommon.put("systemName", "Android");
        cacheCommon.put("systemVersion", DeviceUtils.getSystemVersion());
        cacheCommon.put("externalSdkVersion", externalSdkVersion);
        cacheCommon.put("logLevel", logLevel);

        //详细信息detail
        String detail;
        // A saved file takes precedence over the in-memory Throwable.
        if (TextUtils.isEmpty(filePath)) {
            detail = throwable == null ? null : formatStackTrace();
        } else {
            detail = FileUtils.readFile(filePath);
        }

        // Covers no throwable, no file content and an empty trace.
        if (TextUtils.isEmpty(detail)) {
            detail = "exception is null";
        }
        cacheCommon.put("detail", detail);
    }
    
    /**
     * 将异常堆栈存储到文件。
     */
    public void saveToFile() {
        String detail = formatStackTrace();
        // Nothing is written when no Throwable is set, since formatStackTrace then returns an
        // empty string.
        if (TextUtils.isEmpty(detail)) {
            return;
        }

        // Prefers app-specific external storage and falls back to internal files when it is
        // unavailable.
        File rootDir = context.getExternalFilesDir("");
        if (null == rootDir) {
            rootDir = context.getFilesDir();
        }

        //按错误类型选择文件名前缀
        String prefix = "exception_";
        // Types 3, 1 and 4 get their own prefixes and any other type keeps exception_, so
        // errorType 1 with timestamp 12345 gives crash_12345.txt.
        switch (errorType) {
            case 3:
                prefix = "stuck_";
                break;
            case 1:
                prefix = "crash_";
                break;
            case 4:
                prefix = "anr_";
                break;
        }

        File file = FileUtils.getFile(rootDir, prefix + getTimestamp() + ".txt");
        FileUtils.writeFile(file, detail);
        // Later fillParams calls read this file, but a params map already cached on a thread keeps
        // the old detail until reset.
        setFilePath(file.getAbsolutePath());
    }

    /**
     * 删除异常详情文件。
     */
    public void deleteFile() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // filePath stays set after deletion, so a later fillParams still takes the file branch.
        File file = FileUtils.getFile(filePath);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * 将异常信息throwable格式化成String类型。
     */
    private String formatStackTrace() {
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // Each cause in the chain is printed in turn after the top-level trace, all into one
            // string.
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            return stringWriter.toString();
        } else {
            return "";
        }
    }
}
