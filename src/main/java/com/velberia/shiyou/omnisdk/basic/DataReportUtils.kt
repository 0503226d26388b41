/*
 * Keeps a comma-separated list of report times per name in the SDK preferences and prunes it to
 * the last 24 hours on each call; report runs synchronously only when fewer than limit remain.
 */
package com.velberia.shiyou.omnisdk.basic

/**
 * Limits how often a reporter may report: at most [limit] reports per reporter name in 24 hours.
 */
object DataReportUtils {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    fun <T> recordReportTimestamp(name: String, limit: Int, data: T, report: () -> Unit) {
        val context = ApplicationContextProvider.autoContext ?: return
        val key = "omni_report_times_$name"
        val now = System.currentTimeMillis()
        val times = SharePreferenceUtils.getString(context, key).split(',')
            .mapNotNull { it.toLongOrNull() }.filter { now - it < DAY_MILLIS }
        // With limit 2 and two stamps younger than a day, the call is skipped and nothing is
        // written.
        if (times.size >= limit) {
            LogUtils.i("DataReportUtils# ", "$name report limit reached, skipped: $data")
            return
        }
        SharePreferenceUtils.putString(context, key, (times + now).joinToString(","))
        report()
    }
}
