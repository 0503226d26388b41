/*
 * A content provider that starts the analytics SDK when the provider is created, while query,
 * insert, update, delete and getType do no work and return null or 0. onCreate lets PatchProxy
 * answer first, and otherwise calls AnalyticsSdk.onStart under a lock on the class that a static
 * flag guards.
 */
package com.nd.analytics.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.analytics.sdk.core.AnalyticsSdk;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NdAnalyticProvider extends ContentProvider
{
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written only inside the class lock in onCreate, so AnalyticsSdk.onStart runs at
     * most once while this class stays loaded, even across provider instances.
     */
    private static boolean hasInited = false;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate()
    {
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Boolean.TYPE);
    	if (result.isSupported)
    		return ((Boolean)result.result).booleanValue();
    	synchronized (NdAnalyticProvider.class)
        {
    		if(!hasInited) {
	            AnalyticsSdk.onStart(getContext());
	            hasInited = true;
    		}
		    // Returns false both on the first call and on every later one.
		    return false;
        }
    }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
