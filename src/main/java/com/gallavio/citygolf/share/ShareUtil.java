/*
 * Builds a OnekeyShare request from a ShareModel and opens the share UI. It shows either a list of
 * platforms or, when silent, shares straight to one platform. Both entry points first initialise
 * ShareSDK with the Activity, then copy each non-empty model field onto a new request before
 * calling show. showShare also attaches the shared scc callback, which adjusts the text for some
 * platforms just before sending; showQRShare does not. A null model does nothing beyond the SDK
 * init.
 */
package com.gallavio.citygolf.share;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.utils.Tools;

/**
 * @Description: 分享工具类
 */
public class ShareUtil {
    public static final String DOWNLOAD_URL = "http://www.baidu.com/";

    // 修改微博信息回调处理
    private static ShareContentCustomizeCallback scc = new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // Runs for the chosen platform before sending. For Sina Weibo and Tencent Weibo the
            // text goes through String.valueOf, so a null text becomes the string "null". Other
            // platforms get their params unchanged.
            if (SinaWeibo.NAME.equals(platform.getName())) {
                String text = paramsToShare.getText();
                paramsToShare.setText(String.valueOf(text));
            } else if (TencentWeibo.NAME.equals(platform.getName())) {
                String text = paramsToShare.getText();
                paramsToShare.setText(String.valueOf(text));
            }

        }
    };

    /**
     * 分享方法
     *
     * @param silent           true:操作直接分享 false：弹出操作列表框
     * @param platformToShare  分享平台
     * @param context          上下文
     * @param sharemodel       要分享的内容
     */
    public static void showShare(boolean silent, String platformToShare, Activity context, ShareModel sharemodel) {
        // Called before the null check, so the SDK is initialised even when sharemodel is null and
        // nothing is shown.
        ShareSDK.initSDK(context);
        if (sharemodel != null) {
            // A new OnekeyShare is built on each call, so nothing carries over between shares.
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize(); // 关闭SSO授权
            // Uses the launcher icon and the app name for the SDK's share notification.
            oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
            // Each optional field is copied only when it is non-null and Tools.judgeStringEquals
            // does not match it to "", so blank fields stay unset on the request.
            if (sharemodel.getTitle() != null && !Tools.judgeStringEquals("", sharemodel.getTitle())) {
                oks.setTitle(sharemodel.getTitle());
            }
            if (sharemodel.getTitleUrl() != null && !Tools.judgeStringEquals("", sharemodel.getTitleUrl())) {
                oks.setTitleUrl(sharemodel.getTitleUrl());
            }
            if (sharemodel.getText() != null && !Tools.judgeStringEquals("", sharemodel.getText())) {
                oks.setText(sharemodel.getText());
            }
            // This check compares with "" using String.equals instead of Tools.judgeStringEquals;
            // a null or empty path is still skipped.
            if (sharemodel.getImagePath() != null && !"".equals(sharemodel.getImagePath())) {
                oks.setImagePath(sharemodel.getImagePath());
            }
            if (sharemodel.getImageUrl() != null && !Tools.judgeStringEquals("", sharemodel.getImageUrl())) {
                oks.setImageUrl(sharemodel.getImageUrl());
            }
            if (sharemodel.getUrl() != null && !Tools.judgeStringEquals("", sharemodel.getUrl())) {
                oks.setUrl(sharemodel.getUrl());
            }
            if (sharemodel.getFilePath() != null && !Tools.judgeStringEquals("", sharemodel.getFilePath())) {
                oks.setFilePath(sharemodel.getFilePath());
            }
            if (sharemodel.getComment() != null && !Tools.judgeStringEquals("", sharemodel.getComment())) {
                oks.setComment(sharemodel.getComment());
            }
            if (sharemodel.getSite() != null && !Tools.judgeStringEquals("", sharemodel.getSite())) {
                oks.setSite(sharemodel.getSite());
            }
            if (sharemodel.getSiteUrl() != null && !Tools.judgeStringEquals("", sharemodel.getSiteUrl())) {
                oks.setSiteUrl(sharemodel.getSiteUrl());
            }
            if (sharemodel.getVenueName() != null && !Tools.judgeStringEquals("", sharemodel.getVenueName())) {
                oks.setVenueName(sharemodel.getVenueName());
            }
            if (sharemodel.getVenueDescription() != null && !Tools.judgeStringEquals("", sharemodel.getVenueDescription())) {
                oks.setVenueDescription(sharemodel.getVenueDescription());
            }
            if (sharemodel.getLatitude() != null && !Tools.judgeStringEquals("", sharemodel.getLatitude())) {
                // Float.parseFloat turns "31.2" into 31.2f but throws NumberFormatException for
                // non-numeric text such as "31.2N", which ends the method before show.
                oks.setLatitude(Float.parseFloat(sharemodel.getLatitude()));
            }
            if (sharemodel.getLongitude() != null && !Tools.judgeStringEquals("", sharemodel.getLongitude())) {
                oks.setLongitude(Float.parseFloat(sharemodel.getLongitude()));
            }
            oks.setSite("示例俱乐部");

            // true sends straight to platformToShare without the list; false shows the platform
            // list.
            oks.setSilent(silent);
            // Set only when a platform is given; with null, no platform is set on the request.
            if (platformToShare != null) {
                oks.setPlatform(platformToShare);
            }

            // Attaches scc, so Weibo text is passed through String.valueOf just before sending.
            oks.setShareContentCustomizeCallback(scc);

            // 启动分享GUI
            oks.show(context);
        }

    }

    /**
     * 分享二维码
     *
     * @param silent
     * @param platformToShare
     * @param context
     * @param sharemodel
     */
    public static void showQRShare(boolean silent, String platformToShare, Activity context, ShareModel sharemodel) {
        // Follows the same steps as showShare, except that scc is not attached, so the text
        // reaches every platform unchanged.
        ShareSDK.initSDK(context);
        if (sharemodel != null) {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize(); // 关闭SSO授权
            oks.setSilent(false);
            oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
            if (sharemodel.getTitle() != null && !Tools.judgeStringEquals("", sharemodel.getTitle())) {
                oks.setTitle(sharemodel.getTitle());
            }
            if (sharemodel.getTitleUrl() != null && !Tools.judgeStringEquals("", sharemodel.getTitleUrl())) {
                oks.setTitleUrl(sharemodel.getTitleUrl());
            }
            if (sharemodel.getText() != null && !Tools.judgeStringEquals("", sharemodel.getText())) {
                oks.setText(sharemodel.getText());
            }
            if (sharemodel.getImagePath() != null && !"".equals(sharemodel.getImagePath())) {
                oks.setImagePath(sharemodel.getImagePath());
            }
            if (sharemodel.getImageUrl() != null && !Tools.judgeStringEquals("", sharemodel.getImageUrl())) {
                oks.setImageUrl(sharemodel.getImageUrl());
            }
            if (sharemodel.getUrl() != null && !Tools.judgeStringEquals("", sharemodel.getUrl())) {
                oks.setUrl(sharemodel.getUrl());
            }
            if (sharemodel.getFilePath() != null && !Tools.judgeStringEquals("", sharemodel.getFilePath())) {
                oks.setFilePath(sharemodel.getFilePath());
            }
            if (sharemodel.getComment() != null && !Tools.judgeStringEquals("", sharemodel.getComment())) {
                oks.setComment(sharemodel.getComment());
            }
            if (sharemodel.getSite() != null && !Tools.judgeStringEquals("", sharemodel.getSite())) {
                oks.setSite(sharemodel.getSite());
            }
            if (sharemodel.getSiteUrl() != null && !Tools.judgeStringEquals("", sharemodel.getSiteUrl())) {
                oks.setSiteUrl(sharemodel.getSiteUrl());
            }
            if (sharemodel.getVenueName() != null && !Tools.judgeStringEquals("", sharemodel.getVenueName())) {
                oks.setVenueName(sharemodel.getVenueName());
            }
            if (sharemodel.getVenueDescription() != null && !Tools.judgeStringEquals("", sharemodel.getVenueDescription())) {
                oks.setVenueDescription(sharemodel.getVenueDescription());
            }
            // As in showShare, a non-numeric latitude or longitude throws NumberFormatException
            // before the share UI opens.
            if (sharemodel.getLatitude() != null && !Tools.judgeStringEquals("", sharemodel.getLatitude())) {
                oks.setLatitude(Float.parseFloat(sharemodel.getLatitude()));
            }
            if (sharemodel.getLongitude() != null && !Tools.judgeStringEquals("", sharemodel.getLongitude())) {
                oks.setLongitude(Float.parseFloat(sharemodel.getLongitude()));
            }

            oks.setSilent(silent);
            // Set only when non-null, as in showShare.
            if (platformToShare != null) {
                oks.setPlatform(platformToShare);
            }

            // 启动分享GUI
            oks.show(context);
        }

    }


}
