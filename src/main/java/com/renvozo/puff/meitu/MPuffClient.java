/*
 * Customised PuffClient that wires a fixed interceptor chain and a logger, and creates MPuffBean
 * upload beans carrying an access token, a user agent and an optional token request URL in their
 * PuffOption. Callers go through create, which installs the logger before constructing the client,
 * and then use the createPuffBean family. The inherited newPuffBean and preloadTokens entry points
 * throw instead.
 */
package com.renvozo.puff.meitu;

import chain.MetadataInterceptor;
import chain.PassThroughInterceptor;
import chain.DefaultInterceptor;
import chain.UploadInterceptor;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffClient;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffResource;

import custom.UserAgentBuilder;
import custom.ProgressInterceptor;
import custom.AccessTokenInterceptor;
import custom.LoggerImpl;

import java.util.List;

import logging.SdkLog;

public class MPuffClient extends PuffClient {

    public MPuffClient(PuffConfig config) {
        super(config);
    }

    public static MPuffClient create(PuffConfig config) {
        // SdkLog's logger is static, so every create call installs a fresh LoggerImpl for the
        // whole process before the client exists.
        setupLogger();
        return new MPuffClient(config);
    }

    /**
     * 设置日志实现
     */
    private static void setupLogger() {
        SdkLog.setLogger(new LoggerImpl());
    }

    /**
     * Appends the five interceptors, in this order, to the inherited interceptors list and returns
     * that same list rather than a new one.
     */
    @Override
    protected List<UploadInterceptor> createInterceptors() {
        interceptors.add(new MetadataInterceptor());
        interceptors.add(new ProgressInterceptor());
        interceptors.add(new PassThroughInterceptor());
        interceptors.add(new AccessTokenInterceptor());
        interceptors.add(new DefaultInterceptor());
        return interceptors;
    }

    /**
     * 定制版创建上传bean
     *
     * @param srcName      上传文件名
     * @param resource     文件
     * @param fileType     文件类型
     * @param accessPage   接入方页面，用于生成 UserAgent
     * @param accessToken  接入方token
     */
    public MPuffBean createPuffBean(
            String srcName,
            PuffResource resource,
            PuffFileType fileType,
            String accessPage,
            String accessToken) {
        // Same as the overload below with a null requestTokenUrl.
        return createPuffBeanWithRequestTokenUrl(srcName, resource, fileType, accessPage, accessToken, null);
    }

    /**
     * 定制版创建上传bean
     *
     * @param srcName         上传文件名
     * @param resource        文件
     * @param fileType        文件类型
     * @param accessPage      接入方页面，用于生成 UserAgent
     * @param accessToken     接入方token
     * @param requestTokenUrl 接入方token网络请求path
     */
    public MPuffBean createPuffBeanWithRequestTokenUrl(
            String srcName,
            PuffResource resource,
            PuffFileType fileType,
            String accessPage,
            String accessToken,
            String requestTokenUrl) {
        // The token goes in as the extra named accessToken; requestTokenUrl is set even when null,
        // and the bean is built through the PuffResource constructor.
        PuffOption option = newPuffOption();
        option.putExtra("accessToken", accessToken);
        // Each bean's user agent depends on both its own srcName and the accessPage passed in.
        option.setUserAgent(UserAgentBuilder.buildUserAgent(srcName, accessPage));
        option.setRequestTokenUrl(requestTokenUrl);
        return new MPuffBean(srcName, resource, fileType, option);
    }

    /**
     * 定制版创建上传bean
     *
     * @param srcName     上传文件名
     * @param filePath          文件路径
     * @param fileType    文件类型
     * @param accessPage  接入方页面，用于生成 UserAgent
     * @param accessToken 接入方 token
     * @return MPuffBean
     */
    @Deprecated
    public MPuffBean createLegacyPuffBean(
            String srcName,
            String filePath,
            PuffFileType fileType,
            String accessPage,
            String accessToken) {
        // Delegates with a null requestTokenUrl, like createPuffBean.
        return createLegacyPuffBeanWithRequestTokenUrl(srcName, filePath, fileType, accessPage, accessToken, null);
    }

    /**
     * 定制版创建上传bean
     *
     * @param srcName           上传文件名
     * @param filePath                 文件路径
     * @param fileType          文件类型
     * @param videlStyle        接入方页面，用于生成 UserAgent
     * @param accessToken       接入方 token
     * @param requestTokenUrl   网络请求token路径，可空
     * @return MPuffBean
     */
    @Deprecated
    public MPuffBean createLegacyPuffBeanWithRequestTokenUrl(
            String srcName,
            String filePath,
            PuffFileType fileType,
            String videlStyle, String accessToken,
            String requestTokenUrl) {
        // Same steps as createPuffBeanWithRequestTokenUrl, but the String filePath selects the
        // deprecated String constructor of MPuffBean.
        PuffOption option = newPuffOption();
        // 将accessToken存入option
        option.putExtra("accessToken", accessToken);
        option.setUserAgent(UserAgentBuilder.buildUserAgent(srcName, videlStyle));
        option.setRequestTokenUrl(requestTokenUrl);
        // 配置好了之后，用路径，类型，option生成bean
        return new MPuffBean(srcName, filePath, fileType, option);
    }


    // **************** CANNOT USE
    @Deprecated
    @Override
    public PuffBean newPuffBean(String srcName, String processor) {
        // All three overrides throw IllegalArgumentException unconditionally, so beans must come
        // from the createPuffBean methods and preloadTokens cannot be used on this client.
        throw new IllegalArgumentException();
    }

    @Deprecated
    @Override
    public PuffBean newPuffBean(String srcName, String processor, PuffFileType fileType) {
        throw new IllegalArgumentException();
    }

    @Deprecated
    @Override
    public void preloadTokens(String processor, PuffFileType fileType, String srcName) {
        throw new IllegalArgumentException();
    }
}
