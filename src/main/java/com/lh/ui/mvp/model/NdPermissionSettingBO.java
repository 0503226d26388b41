/*
 * Loads permission entries from a JSON array in the app assets and marks each one by whether its
 * Android permission is currently granted.
 */
package com.lh.ui.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lh.ui.permission.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NdPermissionSettingBO {
    static final String CONFIG_JSON_FILE = "nduin_privacy_permission.json";
    private static final String TAG = "ndlh";

    /**
     * Returns null when the asset cannot be opened or holds empty text; a failure part-way through
     * the array returns the entries built before it.
     */
    public static List<NdPermissionItemEn> getList(Context context) {
		InputStream inSrpripts = null;
		JSONArray jsonArray = null;
		List<NdPermissionItemEn> permissionSettings = null;

		try {
			inSrpripts = context.getResources().getAssets().open(CONFIG_JSON_FILE);
			if (inSrpripts != null) {
				ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
				int i;

				// Reads one byte at a time until read() returns -1 at end of stream.
				while ((i = inSrpripts.read()) != -1) {
					arrayOutputStream.write(i);
				}

				// Decodes only after all bytes are collected, so UTF-8 characters that span
				// several bytes are never split.
				String json = arrayOutputStream.toString("utf-8");
				arrayOutputStream.close();

				if (!TextUtils.isEmpty(json)) {
					jsonArray = new JSONArray(json);
					permissionSettings = new ArrayList<NdPermissionItemEn>();

					for (int j = 0; j < jsonArray.length(); j++) {
						NdPermissionItemEn nzPermissionSettingEn = new NdPermissionItemEn();
						// Any missing key becomes an empty string.
						nzPermissionSettingEn.name = jsonArray.getJSONObject(j).optString("name", "");
						nzPermissionSettingEn.description = jsonArray.getJSONObject(j).optString("desc", "");
                        nzPermissionSettingEn.permission_code = jsonArray.getJSONObject(j).optString("code", "");
						// Closed stays true for entries with no code; with a code, a granted
						// permission gives closed = false.
						nzPermissionSettingEn.closed = true;
						if (!TextUtils.isEmpty(nzPermissionSettingEn.permission_code))
							nzPermissionSettingEn.closed = !PermissionHelper.checkSelfPermission(context, nzPermissionSettingEn.permission_code);
						permissionSettings.add(nzPermissionSettingEn);
					}
				}
			}

        } catch (IOException e) {
            // Opening a missing asset throws IOException, so the method returns null after this
            // warning.
            Log.w(TAG, "assets/" + CONFIG_JSON_FILE + " unfound");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the asset stream is closed even after a parse error.
            if (inSrpripts != null) {
                try {
                    inSrpripts.close();
                } catch (Exception e) {
                    e.printStackTrace();
				}
			}
		}
		// Logs 0 when no list was built.
		Log.d(TAG, "permissionSettings->size=" + (permissionSettings!=null ? permissionSettings.size() : 0));
		return permissionSettings;
	}
}
