/*
 * Keeps the registry of share platforms and runs each share request through a platform handler
 * created by reflection. init fills a set of platform-to-class entries from the configuration
 * once. Each share call looks up the entry, instantiates and initializes its IShare class, and
 * stores it as the current handler. It then passes the content on with a callback wrapper that
 * reports analytics events. Activity lifecycle and result calls are forwarded to whichever handler
 * was created last, and ShareSdk reaches this class only through getInstance.
 */
package com.nd.share.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.share.analy.AnalyticsHelper;
import com.nd.share.core.IShare;
import com.nd.share.core.ShareCallback;
import com.nd.share.core.ShareError;
import com.nd.share.core.entity.Share;
import com.nd.share.core.entity.ShareInfo;
import com.nd.share.core.mode.ShareConfig;
import com.nd.util.ShareParams;
import com.nd.util.ToolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShareManager {

    private boolean isInit = false;
    /**
     * Created lazily by getInstance under a class lock; the private constructor prevents other
     * instances.
     */
    private static ShareManager instance;
    private Set<ShareInfo> mShareSet;
    /**
     * Replaced by each share request, even a failed one that leaves it null, so lifecycle
     * forwarding targets the latest request.
     */
    private IShare curThirdShare;

    private ShareManager() {
    }

    protected static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    protected synchronized void init(List<ShareConfig> configs) {
        // A null or empty list returns without setting isInit, so a later call with real configs
        // can still initialize.
        if (configs == null || configs.isEmpty()) {
            return;
        }
        // After the first successful init, later configs are ignored, even different ones.
        if (isInit) {
            return;
        }
        mShareSet = new HashSet<>();
        for (ShareConfig shareConfig : configs) {
            if (shareConfig == null) {
                 continue;
             }
            String className = shareConfig.getShareClassName();
            // Entries for which ToolUtil.isClassExist reports false are left out of the registry
            // and never appear in getShares.
            if (!ToolUtil.isClassExist(className)) {
                continue;
            }
            Share _share = Share.getShare(shareConfig.getShare());
           ShareInfo _shareInfo = new ShareInfo();
            _shareInfo.setShare(_share);
            _shareInfo.setShareClassName(className);
           mShareSet.add(_shareInfo);
       }
        isInit = true;
    }

     List<Share> getShares() {
       // Returns null before init, and an empty list when init found no usable entries.
       if (mShareSet != null) {
          List<Share>  shares = new ArrayList<>();
           for (ShareInfo shareInfo : mShareSet) {
               shares.add(shareInfo.getShare());
           }
           Collections.sort(shares, new Comparator<Share>() {
               @Override
               public int compare(Share o1, Share o2) {
                   // Sorts ascending by platform code, so codes 3, 1, 2 come out as 1, 2, 3. The
                   // dialog's grid uses this order when no ids are given.
                   return (o1.getCode() - o2.getCode());
               }
           });
          return shares;
       }
      return null;
    }

    /**
     * 初始化微信参数
     * @param appId
     */
    public static void setWxAppId(String appId) {
        ShareParams.setWxAppId(appId);
    }

	public static void setQqAppId(String appId) {
		ShareParams.setQqAppId(appId);
	}
	public static void setWbAppKey(String wbAppKey){
        ShareParams.setWbAppKey(wbAppKey);
    }

    private ShareCallback getInnerShareCallback(final Context activity, Share share, final ShareCallback callback) {
        final Share shareParam = share;
        // Uploads status 0 when the request is handed to the handler. The wrapper then uploads 1
        // from onSuccess and -1 from onTerminate, onError and onCancel.
        AnalyticsHelper.uploadShareEvent(activity, share.getCode(), 0);
        return new ShareCallback() {

            @Override
            public void onTerminate() {
                // The caller's callback may be null; when present, it runs before the analytics
                // upload.
                if (callback != null) {
                    callback.onTerminate();
                }
                AnalyticsHelper.uploadShareEvent(activity, shareParam.getCode(), -1);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                AnalyticsHelper.uploadShareEvent(activity, shareParam.getCode(), 1);
            }

            @Override
            public void onError(int type, String errorInfo) {
                if (callback != null) {
                    callback.onError(type, errorInfo);
                }
                AnalyticsHelper.uploadShareEvent(activity, shareParam.getCode(), -1);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                AnalyticsHelper.uploadShareEvent(activity, shareParam.getCode(), -1);
            }
        };
    }

    protected void shareText(Context context, Share share, String text, ShareCallback callback) {
        curThirdShare = createThirdShare(context, share);
        // A missing or failing handler reports PLATFORM_NO_SUPPORT with null info. No analytics
        // event is sent in that case, because the wrapper is never made.
        if (curThirdShare == null) {
            if (callback != null) {
                callback.onError(ShareError.PLATFORM_NO_SUPPORT, null);
            }
            return;
        }
        curThirdShare.shareText(context, text, getInnerShareCallback(context, share, callback));
    }

    protected void shareURL(Context context, Share share, String title, String description, Uri imageUri,
                                   String url, ShareCallback callback) {
        curThirdShare = createThirdShare(context, share);
        if (curThirdShare == null) {
            if (callback != null) {
                callback.onError(ShareError.PLATFORM_NO_SUPPORT, null);
            }
            return;
        }
        curThirdShare.shareURL(context, title, description, imageUri, url, getInnerShareCallback(context, share, callback));
    }

    protected void shareURL(Context context, Share share, String title, String summary, Bitmap bitmap, String url, ShareCallback callback) {
        curThirdShare = createThirdShare(context, share);
        if (curThirdShare == null) {
            if (callback != null) {
                callback.onError(ShareError.PLATFORM_NO_SUPPORT, null);
            }
            return;
        }
        curThirdShare.shareURL(context, title, summary, bitmap, url, getInnerShareCallback(context, share, callback));
    }

    protected void shareImage(Context context, Share share, Uri imageUri, ShareCallback callback) {
        curThirdShare = createThirdShare(context, share);
        if (curThirdShare == null) {
            if (callback != null) {
                callback.onError(ShareError.PLATFORM_NO_SUPPORT, null);
            }
            return;
        }
        curThirdShare.shareImage(context, imageUri, getInnerShareCallback(context, share, callback));
    }
    /**
     * Public, unlike its siblings, but follows the same lookup, error and wrapping steps.
     */
    public void shareImage(Context context, Share share, Bitmap imageBitmap,ShareCallback callback) {
    	curThirdShare = createThirdShare(context, share);
        if (curThirdShare == null) {
            if (callback != null) {
                callback.onError(ShareError.PLATFORM_NO_SUPPORT, null);
            }
            return;
        }
        curThirdShare.shareImage(context, imageBitmap, getInnerShareCallback(context, share, callback));
    }

    private IShare createThirdShare(Context context, Share share) {
        if (share == null) {
            return null;
        }
        if (mShareSet == null || mShareSet.isEmpty()) {
            return null;
        }
        ShareInfo _shareInfo = null;
        for (ShareInfo _info : mShareSet) {
            // Compares Share values by identity, so the Share passed in must be the same instance
            // that init stored.
            if (_info.getShare() == share) {
                _shareInfo = _info;
                break;
            }
        }
        if (_shareInfo == null) {
           return null;
        }
        // 如果没有配置实现类名，则忽略该分享平台.
        if (TextUtils.isEmpty(_shareInfo.getShareClassName())) {
            return null;
        }

        try {
            Class clz;
            clz = Class.forName(_shareInfo.getShareClassName());
            // The handler class needs a public no-argument constructor. Any failure here or in
            // init is logged and turns into null.
            IShare _thirdShare = (IShare) clz.newInstance();
            // init runs before the handler is returned, so each share call gets a freshly
            // initialized instance.
            _thirdShare.init(context);
            return _thirdShare;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ThirdShareManager", "exception:" + e.getMessage());
            return null;
        }
    }


    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the handler from the most recent share request sees these calls; if no share has
        // been made yet, they do nothing.
        if (curThirdShare != null) {
            curThirdShare.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    protected void onStart(Activity activity) {
        if (curThirdShare != null) {
            curThirdShare.onStart(activity);
        }
    }

    protected void onStop(Activity activity) {
        if (curThirdShare != null) {
            curThirdShare.onStop(activity);
        }
    }

    protected void onResume(Activity activity) {
        if (curThirdShare != null) {
            curThirdShare.onResume(activity);
        }
    }

    protected void onPause(Activity activity) {
        if (curThirdShare != null) {
            curThirdShare.onPause(activity);
        }
    }

}
