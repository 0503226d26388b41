/*
 * Tests the hot-fix client against the loopback HotfixServer. offer sets what the server answers
 * for an app id and returns the batch id, and reportedStatus reads back what the client reported
 * for that batch. Before each test, init starts the server and calls restart, which clears
 * SdkManager's private static isInit by reflection so that initPlugin runs its full init again, as
 * at a fresh app start. Tests then query through HFPlugin or HotfixManager and poll with await. An
 * applied patch shows as ConfigUtils.changeQuickRedirect being set and getMetaData answering
 * "patched:" plus the key; unpatch clears the redirect after every test. Each test uses its own
 * app id so the offers don't mix.
 */
package com.nd.hf.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lh.ui.NdlhUi;
import com.lh.ui.plugin.HFPlugin;
import com.lh.ui.utils.ConfigUtils;
import com.nd.hf.sdk.core.SdkCore;
import com.nd.hf.sdk.hotfix.HotfixManager;
import com.nd.hf.sdk.model.CheckVersionResponse;
import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.utils.PatchUtils;
import com.nd.hf.sdk.utils.SharePreferenceHelper;
import com.nd.lh.hf.SdkManager;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import loopback.HotfixServer;

/**
 * The patch jobs against the loopback hot-fix server, as the SDK init's plugin step starts them
 * (NdlhUi.initPlugin, HFPlugin, com.nd.lh.hf.SdkManager): query, download and verify, unpack and
 * apply, report, roll back, and the reload of the kept patch at init.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixFlowTest {
    /**
     * The content offered under the name "Ndlh"; once applied, the same bytes are found in
     * cacheDir/Ndlh/patch.
     */
    private static final byte[] PATCH = "Ndlh patch classes".getBytes(StandardCharsets.UTF_8);
    private Application app;

    @Before
    public void init() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HotfixServer.start();
        restart("2.6.3");
    }

    @After
    public void unpatch() {
        ConfigUtils.changeQuickRedirect = null;
    }

    /** A start of the app: the SDK init's plugin step, with the settings NdlhAPIImpl hands it. */
    private void restart(String sdkVersion) throws Exception {
        // isInit is a private static flag; clearing it by reflection lets initPlugin run again in
        // the same JVM.
        Field isInit = SdkManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        NdlhUi.initPlugin(app, settings(sdkVersion));
    }

    private static JSONObject settings(String sdkVersion) throws Exception {
        return new JSONObject().put("debug", false).put("isPreProduction", false).put("sdkVersion", sdkVersion);
    }

    private void queryPatch(String appId) {
        HFPlugin.getInstance().getPatchAndPluginInfo(app, appId, "18", "device");
    }

    @Test
    public void queryAnswersTheOfferedPatch() throws Exception {
        // Offers patchStatus 2, and the reply is stored only when code is 1, so a failed query
        // leaves null and await times out.
        String batch = HotfixServer.offer("query", "3", 2, Map.of("Ndlh", PATCH));
        AtomicReference<CheckVersionResponse> reply = new AtomicReference<>();
        new HotfixManager().queryPatch("query", "18", "2.6.3", "", "", "device",
                (code, desc, data) -> reply.set(code == 1 ? data : null));
        await(() -> reply.get() != null);
        PatchInfo info = reply.get().patchInfo;
        assertEquals(batch, info.batchUnionId);
        assertEquals(2, info.patchStatus);
        // A hex MD5 is 32 characters.
        assertEquals(32, info.patchFileMd5.length());
        assertTrue(info.patchDownloadUrl.startsWith("http://localhost:" + HotfixServer.PORT + "/"));
    }

    @Test
    public void newPatchIsDownloadedVerifiedAppliedAndReported() throws Exception {
        String batch = HotfixServer.offer("apply", "1", 1, Map.of("Ndlh", PATCH));
        queryPatch("apply");
        // Status 1 is reported for the batch once the patch is in place.
        await(() -> Integer.valueOf(1).equals(HotfixServer.reportedStatus(batch)));
        assertEquals("patched:ND_HF_BASE_URL", ConfigUtils.getMetaData(app, "ND_HF_BASE_URL"));
        assertArrayEquals(PATCH, Files.readAllBytes(new File(app.getCacheDir(), "Ndlh/patch").toPath()));
        PatchInfo kept = PatchInfo.fromJson(SharePreferenceHelper.getString2(app, "patch_info", ""));
        // The kept patch record points at patch.zip in the download dir.
        assertEquals(new File(PatchUtils.getDownloadDir(app), "patch.zip").getAbsolutePath(), kept.patchPath);
    }

    @Test
    public void corruptedDownloadIsRefusedThenRetried() throws Exception {
        String batch = HotfixServer.offer("corrupt", "1", 1, Map.of("Ndlh", PATCH));
        // The md5 names the partial download file, "<md5>.zip.tmp".
        String md5 = queryMd5("corrupt");
        // a partial download left behind with wrong bytes: the rest is appended to it
        File partial = new File(PatchUtils.getDownloadDir(app), md5 + ".zip.tmp");
        partial.getParentFile().mkdirs();
        // 64 zero bytes in front of the appended download make the result fail the md5 check.
        Files.write(partial.toPath(), new byte[64]);
        queryPatch("corrupt");
        // The failed attempt is counted in the stored record, no status is reported, and nothing
        // is redirected.
        await(() -> storedDownloadCount() == 1);
        assertNull(HotfixServer.reportedStatus(batch));
        assertNull(ConfigUtils.changeQuickRedirect);

        // The second query downloads again and this time applies the patch, as the reported 1
        // shows.
        queryPatch("corrupt");
        await(() -> Integer.valueOf(1).equals(HotfixServer.reportedStatus(batch)));
        assertEquals("patched:x", ConfigUtils.getMetaData(app, "x"));
    }

    @Test
    public void rollBackUnpatchesAndReports() throws Exception {
        String batch = HotfixServer.offer("rollback", "1", 1, Map.of("Ndlh", PATCH));
        queryPatch("rollback");
        await(() -> Integer.valueOf(1).equals(HotfixServer.reportedStatus(batch)));

        // Offering status 3 for the same app id rolls back: the first batch reports 2, patch_info
        // is emptied and the redirect is gone.
        HotfixServer.offer("rollback", "1", 3, Map.of("Ndlh", PATCH));
        queryPatch("rollback");
        await(() -> Integer.valueOf(2).equals(HotfixServer.reportedStatus(batch))
                && SharePreferenceHelper.getString2(app, "patch_info", "").isEmpty());
        assertNull(ConfigUtils.changeQuickRedirect);
    }

    @Test
    public void keptPatchIsLoadedAgainAtInit() throws Exception {
        String batch = HotfixServer.offer("reload", "1", 1, Map.of("Ndlh", PATCH));
        queryPatch("reload");
        await(() -> Integer.valueOf(1).equals(HotfixServer.reportedStatus(batch)));
        ConfigUtils.changeQuickRedirect = null; // the next start of the app

        restart("2.6.3");
        // The kept patch is loaded again during init, and await is needed because the redirect is
        // set asynchronously.
        await(() -> ConfigUtils.changeQuickRedirect != null);
        assertEquals("patched:x", ConfigUtils.getMetaData(app, "x"));
    }

    @Test
    public void pluginRollBackFlagWithoutPluginInfoIsCleared() throws Exception {
        // A plugin state of "3" with empty plugin info must be cleared by init.
        SharePreferenceHelper.putEncryptedString(app, "plugin_state", "3");
        SharePreferenceHelper.putEncryptedString(app, "plugin_info", "");
        restart("2.6.3");
        assertEquals("", SharePreferenceHelper.getString2(app, "plugin_state", ""));
    }

    @Test
    public void initWithoutSdkVersionCanBeRetried() throws Exception {
        restart(null);
        // The second initPlugin runs without isInit being cleared, so an init with no sdkVersion
        // must not count as done; the config then takes 2.6.4.
        NdlhUi.initPlugin(app, settings("2.6.4"));
        assertEquals("2.6.4", SdkCore.getConfig().getSdkVersion());
    }

    @Test
    public void unzipFailsWhenAnEntryCannotBeWritten() throws Exception {
        File zip = new File(app.getCacheDir(), "plugin.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("lib/a.dex"));
            out.write(PATCH);
        }
        File dest = new File(app.getCacheDir(), "plugin");
        dest.mkdirs();
        // A plain file named lib stands where the entry lib/a.dex needs a folder, so the entry
        // can't be written and unzip must return false.
        Files.write(new File(dest, "lib").toPath(), PATCH); // a file where the entry's folder must go
        assertTrue(!com.nd.hf.sdk.utils.ZipUtils.unzip(zip.getPath(), dest.getPath() + File.separator));
    }

    private String queryMd5(String appId) throws Exception {
        AtomicReference<String> md5 = new AtomicReference<>();
        new HotfixManager().queryPatch(appId, "18", "2.6.3", "", "", "device",
                (code, desc, data) -> md5.set(data.patchInfo.patchFileMd5));
        await(() -> md5.get() != null);
        return md5.get();
    }

    private int storedDownloadCount() {
        PatchInfo info = PatchInfo.fromJson(SharePreferenceHelper.getString2(app, "patch_info", ""));
        // -1 when no record can be read, which never equals the count of 1 being awaited.
        return info != null ? info.downloadCount : -1;
    }

    /** Runs the main looper (where replies arrive) until the condition holds, for up to 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idle plus a 50 ms sleep, about 10 s.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
