/*
 * Abstract broadcast receiver that the app subclasses to get push messages, tokens and bind
 * results from every push channel. onReceive packs its arguments into a MethodInvocation stub
 * whose proceed calls onReceiveInternal, which runs doReceive at once or on the PushController
 * handler, depending on uiThread. doReceive makes sure PushEnv.appContext is set, reads an int
 * action code and a channel id from the extras, and sends each known code to one of the callbacks.
 * Subclasses must implement onPush, onClickedPush and onReceiveToken, and may override the empty
 * result callbacks.
 */
package com.renvozo.pushkit.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.pushkit.sdk.info.TokenInfo;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import app.systemprops.ConfigReader;
import app.systemprops.PushConfig;
import app.systemprops.PushController;
import app.systemprops.PushEnv;
import app.systemprops.PushPayloadParser;

import jalbelia.PushStatistics;

/**
 * 多个推送通道的推送消息在这里接收
 *
 */
public abstract class MeituPushReceiver extends BroadcastReceiver {

    /**
     * True runs doReceive on the thread that called onReceive; a subclass can set it to false to
     * post the work to PushController's handler instead.
     */
    protected boolean uiThread = true;

    /**
     * 接收推送消息
     */
    private void doReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        // appContext没有设置初值时需要初始化一次
        if (PushEnv.appContext == null && appContext instanceof Application) {
            PushController.initContext(appContext);
        }
        if (PushEnv.appContext == null) {
            ConfigReader.getLogger().error("MeituPushReceiver return, initContext failed.");
            return;
        }

        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored.
        if (bundle == null) {
            return;
        }

        int combine = MeituPush.isCombine();
        // -1 means self-built push is not enabled, so nothing is dispatched.
        if (combine == -1) {
            return;
        }

        // A missing key_action reads as 0, which matches no case and ends in default.
        int cmd = bundle.getInt("key_action");
        // 回调推送源
        int channelId = bundle.getInt("key_channel");

        PushChannel pushChannel = PushChannel.getPushChannel(channelId);
        // name() is called before the NONE check, so this relies on getPushChannel returning a
        // non-null value for any id.
        ConfigReader.getLogger().info("Dispatch cmd=" + cmd + " channel=" + pushChannel.name() + " combine=" + combine);

        if (pushChannel == PushChannel.NONE)
            return;

        PushStatistics statistics = PushController.getInstance().getStatistics();

        // 优先去取上次的Token
        TokenInfo tokenInfo = PushConfig.getInstance().getTokenInfo(channelId);
        // A stored token decides the current channel, and a pending one stands in before a token
        // is confirmed. With neither, the current channel is NONE, which never equals the sender
        // here, so unclicked messages are then dropped.
        if (null == tokenInfo) {//如果没有正式的info，就取待定的info，用作通道区分
            tokenInfo = PushConfig.getInstance().getPendingTokenInfo(channelId);
            ConfigReader.getLogger().info("receiver get pending tokenInfo");
        }
        final PushChannel curPushChannel = tokenInfo == null ? PushChannel.NONE : tokenInfo.pushChannel;

        switch (cmd) {
            case 10001: {
                String token = bundle.getString("key_token");
                ConfigReader.getLogger().info("getToken from " + pushChannel + " combine=" + combine + " curPushChannel=" + curPushChannel + " token=" + token);

                // An empty token is ignored. Otherwise it is saved with setToken before any
                // callback runs.
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                TokenInfo token_info_meitu = new TokenInfo(pushChannel, token);

                PushController.getInstance().setToken(token_info_meitu);

                // 如果combine，则只回调MT_PUSH，除非允许其它系统回调token
                int curCombine = MeituPush.isCombine();
                // In combine mode (1), only an MT_PUSH token reaches onReceiveToken unless the
                // option flag allows brand tokens. In single mode (0), every token does. Any other
                // value calls nothing.
                if (curCombine == 1) {
                    if (pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId() || MeituPush.isAllowBrandTokenOnReceiveTokenAtCombinMode) {
                        onReceiveToken(appContext, token, pushChannel);
                    }
                    // 如果单推，则所有都回调
                } else if (curCombine == 0) {
                    onReceiveToken(appContext, token, pushChannel);
                }
                break;
            }
            case 10000: {
                String payload = bundle.getString("key_payload");
                boolean isClicked = bundle.getBoolean("key_clicked", false);
                // Defaults when the keys are absent: not clicked, and arrival reported.
                boolean reportArrival = bundle.getBoolean("key_arrivalStatistic", true);
                ConfigReader.getLogger().info("payload from:" + pushChannel + " curPushChannel=" + curPushChannel + " clicked=" + isClicked + " arrivalStat=" + reportArrival
                        + " payload=" + payload);
                // Example: with the current token on HUA_WEI, an unclicked message from MT_PUSH is
                // dropped here. Clicked messages skip this check and are handled whichever channel
                // sent them.
                if (!isClicked) {
                    // 未点击时只处理当前通道的消息
                    if (curPushChannel != pushChannel) {
                        return;
                    }
                }
                final PushInfo pushInfo = PushPayloadParser.parse(payload);
                // On a null parse, onEmptyPush runs first. The extras parsed by ConfigReader then
                // go to the Object overloads of onClickedPush or onPush. This path skips the
                // duplicate check, the arrival report and the statistics.
                if (pushInfo == null) {

                    // 该payload不是pushKit标准的payload，就认为是透传数据
                    ConfigReader.getLogger().error("GET_PAYLOAD is not PushKit Schema");

                    onEmptyPush();
                    if (isClicked) {
                        onClickedPush(appContext, ConfigReader.parseExtras(bundle), pushChannel);
                    } else {
                        onPush(appContext, ConfigReader.parseExtras(bundle), pushChannel);
                    }
                    return;
                }

                // 检查推送消息Id是否已经处理过
                if (!PushController.getInstance().checkNewPush(pushInfo.id)) {
                    ConfigReader.getLogger().error("push.id=" + pushInfo.id + " is Duplicate");
                    return;
                }

                // 统计上报到达信息
                ConfigReader.getLogger().info("GET_PAYLOAD push.id=" + pushInfo.id);
                // Arrival is reported only for unclicked messages with a non-empty id and the
                // arrival flag true.
                if (!isClicked && reportArrival && !TextUtils.isEmpty(pushInfo.id)) {
                    PushController.getInstance().reportArrival(pushInfo);
                }

                // 接收到推送消息
                ConfigReader.getLogger().info("MeituPushReceiver" + " channel=" + channelId + " clicked=" + isClicked + " push.id=" + pushInfo.id);
                // Clicks go to onClickedPush. Arrivals go to onPush and are then recorded in
                // statistics with count 1 under the channel name.
                if (isClicked) {
                    onClickedPush(appContext, pushInfo, pushChannel);
                } else {
                    onPush(appContext, pushInfo, pushChannel);
                    statistics.recordPush(pushChannel.name(), pushInfo.id, 1);
                }
                break;
            }

            case 10002: {
                String token = bundle.getString("key_token");
                // Upload result: key_result defaults to false when absent, and the callback gets
                // the token paired with the sending channel.
                boolean result = bundle.getBoolean("key_result", false);

                String msg = bundle.getString("key_msg");
                TokenInfo token_info_meitu = new TokenInfo(pushChannel, token);
                String app_lang = bundle.getString("key_app_lang");
                String country = bundle.getString("key_country");
                onTokenUpload(token_info_meitu, result, app_lang, country, msg);

                break;
            }

            case 10003: {
                String token = bundle.getString("key_token");
                boolean result = bundle.getBoolean("key_result", false);
                String msg = bundle.getString("key_msg");
                TokenInfo token_info_meitu = new TokenInfo(pushChannel, token);
                // The combine result carries a second, manufacturer token whose channel comes from
                // key_channel_manu instead of key_channel.
                String token_manu = bundle.getString("key_token_manu");
                int channel_manu = bundle.getInt("key_channel_manu");
                TokenInfo token_info_manu = new TokenInfo(PushChannel.getPushChannel(channel_manu), token_manu);
                String app_lang = bundle.getString("key_app_lang");
                String country = bundle.getString("key_country");
                onTokenCombine(token_info_meitu, token_info_manu, result, app_lang, country, msg);
                break;
            }
            case 10101: {
                String token = bundle.getString("key_token");
                boolean result = bundle.getBoolean("key_result", false);

                String gid = bundle.getString("key_gid");
                long uid = bundle.getLong("key_uid", 0);
                String msg = bundle.getString("key_msg");
                TokenInfo token_info_meitu = new TokenInfo(pushChannel, token);
                // Each unbind callback fires only when its identifier is present. One broadcast
                // can trigger both, or neither when gid is empty and uid is 0.
                if (!TextUtils.isEmpty(gid)) {
                    onUnbindGID(token_info_meitu, gid, result, msg);
                }
                if (uid != 0L) {
                    onUnbindUID(token_info_meitu, uid, result, msg);
                }
                break;
            }
            case 10100: {
                String token = bundle.getString("key_token");
                boolean result = bundle.getBoolean("key_result", false);

                String gid = bundle.getString("key_gid");
                long uid = bundle.getLong("key_uid", 0);
                String msg = bundle.getString("key_msg");
                TokenInfo token_info_meitu = new TokenInfo(pushChannel, token);
                // Bind results use the same presence checks as unbind results.
                if (!TextUtils.isEmpty(gid)) {
                    onBindGID(token_info_meitu, gid, result, msg);
                }
                if (uid != 0L) {
                    onBindUID(token_info_meitu, uid, result, msg);
                }
                break;
            }

            // Unknown action codes are ignored.
            default: {
            }
        }
    }

    /**
     * 绑定GID返回
     */
    public void onBindGID(TokenInfo tokenInfo, String gid, boolean isSuccess, String msg) {
    }

    /**
     * 绑定UID返回
     */
    public void onBindUID(TokenInfo tokenInfo, long uid, boolean isSuccess, String msg) {
    }

    /**
     * 通知栏点击的回调。
     */
    protected abstract void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * Receives the ConfigReader.parseExtras result when the payload is not in PushKit format;
     * empty by default.
     */
    public void onClickedPush(Context context, Object clickPushData, PushChannel pushChannel) {
    }

    /**
     * payload不是PushKit格式时回调。
     */
    public void onEmptyPush() {

    }

    /**
     * 收到推送消息的回调。
     */
    protected abstract void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * Non-PushKit counterpart of onPush, taking the parsed extras; empty by default.
     */
    public void onPush(Context context, Object payloadData, PushChannel pushChannel) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Builds a stub with this receiver as its target. Its proceed runs onReceiveInternal,
            // and its redirect hands the invocation to BroadcastReceiverAspect.aroundOnReceive.
            MethodInfo callInfo = new MethodInfo(new Object[]{context, intent}, "onReceive", new Class[]{Context.class, Intent.class},
                    void.class, false, false, false);
            callInfo.setThat(this);
            callInfo.setCallerClassName("com.renvozo.pushkit.sdk.MeituPushReceiver");
            callInfo.setCallerPackageName("com.renvozo.pushkit.sdk");
            callInfo.setMethodName("onReceive");
            callInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            callInfo.setTargetClassName("com.renvozo.pushkit.sdk.MeituPushReceiver");
            callInfo.setThis(this);
            new OnReceiveExecStub(callInfo).invoke();
        } catch (Throwable t) {
            // Throwables from the stub propagate unchanged, without wrapping.
            throw rethrow(t);
        }
    }

    public void onReceiveInternal(Context context, Intent intent) {
        if (uiThread) {
            doReceive(context, intent);
        } else {
            // The posted work runs after onReceive has returned, using the same context and intent
            // references.
            PushController.getInstance().getHandler().post(() -> doReceive(context, intent));
        }
    }

    /**
     * Called from the token case with the application context, subject to the combine-mode filter.
     */
    protected abstract void onReceiveToken(Context context, String token, PushChannel pushChannel);

    /**
     * combine模式下Token上传结果回调
     */
    public void onTokenCombine(TokenInfo tokenInfo_meitu, TokenInfo token_info_manu, boolean result, String app_lang, String country, String msg) {
    }

    /**
     * Token上传结果回调。
     */
    public void onTokenUpload(TokenInfo tokenInfo, boolean result, String app_lang, String country, String msg) {
    }

    /**
     * 解绑GID返回
     */
    public void onUnbindGID(TokenInfo tokenInfo, String gid, boolean isSuccess, String msg) {
    }

    /**
     * 解绑UID返回
     */
    public void onUnbindUID(TokenInfo tokenInfo, long uid, boolean isSuccess, String msg) {
    }

    // 不经检查地重新抛出原异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * proceed takes the context and intent from args in the order onReceive stored them. It
     * returns null because onReceive is void.
     */
    public static class OnReceiveExecStub extends MethodInvocation {

        public OnReceiveExecStub(MethodInfo callInfo) {
            super(callInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = this.getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((MeituPushReceiver) this.getThat()).onReceiveInternal(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
