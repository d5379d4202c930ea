/*
 * Records timings for each stage of an OkHttp call into a TraceRecord and forwards every event to
 * an optional wrapped listener. Each override stamps SystemClock.elapsedRealtime() into a metrics
 * field, calls the delegate, then sets eventState to a stage number. Several overrides compare the
 * previous stage to count retries and, when verbose, cancel calls that run past sessionTimeout. A
 * redirect seen in p closes the current record through finishMetrics and starts a fresh
 * TraceRecord for the Location target, with followUpPending marking that the next events belong to
 * the follow-up request. Records go to HImpl.notifyOkAllEvent, and failed ones are also queued
 * with UploadManager.
 */
package com.renvozo.hubble;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.renvozo.library.dns.FastDns;

import app.netinfo.HeaderInjector;
import app.netinfo.LogHolder;
import app.netinfo.NetUtils;

import network.NetworkUtils;

import report.UploadManager;
import report.UrlBlocklist;

import trace.TraceRecord;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.j_2;

/**
 *  混合监听器，记录 OkHttp 请求各阶段耗时，并把事件转发给原有的监听器。
 */
public class EventMetricsListener extends EventListener {
    /**
     * 是否已输出监听器初始化日志
     */
    private static volatile boolean listenerLogged;
    /**
     * Process-wide result of queryDnsCache: -1 until a FastDns check throws, then fixed at the
     * value chosen for that throwable so later calls skip the check.
     */
    private static volatile int dnsCacheState = -1;
    /**
     * Stage number last set by an override; 0 before any event and Integer.MAX_VALUE once
     * finishMetrics or b has run.
     */
    private int eventState = 0;
    /**
     * Listener each event is forwarded to, or null when there is none.
     */
    private EventListener delegate;
    /**
     * Record for the current request; replaced by a new instance after each redirect.
     */
    private TraceRecord metrics;
    /**
     * Set by p when a redirect is seen, and cleared by the next j, g, h or o.
     */
    private boolean followUpPending = false;
    private boolean connectionReused = false;
    /**
     * 0, 1 or 2 as computed in g and copied into attemptState; 2 sticks until a redirect resets
     * it.
     */
    private int connectState = 0;

    private EventMetricsListener(EventListener delegate) {
        // A delegate equal to EventListener.a is stored as null, so every forward is skipped by
        // the null checks.
        this.delegate = (delegate == EventListener.a) ? null : delegate;
        this.metrics =  new TraceRecord();
    }

    private void cancelIfTimedOut(TraceRecord metrics, Call call) {
        // Timeout cancellation only runs when HubbleConfig.verbose is set.
        if (!HubbleConfig.verbose) return;

        long currentPoolTime = metrics.responseBodyEnd;
        // No cancel when the body end is stamped and the header end is later than it.
        if ((currentPoolTime > 0) && (metrics.responseHeadersEnd > currentPoolTime)) {
            return;
        }
        final long currentTime = SystemClock.elapsedRealtime();
        long totalTime = currentTime - metrics.callStartTime;
        // Example: callStartTime 1000 and now 31000 give 30000; with sessionTimeout 30000 the
        // record is marked timedOut and the call is cancelled.
        if(totalTime >= HubbleConfig.sessionTimeout){
            metrics.timedOut = true;
            call.cancel();
        }
    }

    /**
     * Logs once on first use, then wraps the given listener in a new instance, so per-call state
     * is never shared between calls.
     */
    public static EventListener create(EventListener listener){
        if(!listenerLogged) {
            Log.d("HLog","okHttpPlugin listener ok");
            listenerLogged = true;
        }
        return new EventMetricsListener(listener);
    }

    /**
     * Returns 1 when FastDns reports a cache hit and 11 on a miss. A NoClassDefFoundError yields 0
     * and any other throwable yields 12.
     */
    private static int queryDnsCache(String domain) {
        if(dnsCacheState != -1) return dnsCacheState;

        if(NetworkUtils.isNetworkAvailable()) {
            try {
                boolean hitCache = FastDns.d().e(domain);
                int state  =  hitCache ? 1 : 11;
                Log.d("HLog", "FastDNS hitCache " + (state == 1));
                return state;
            }catch(Throwable e){
                Log.d("HLog", "FastDNS check dnsCache exception." + e.toString() );
                int result = 0;
                if(e instanceof NoClassDefFoundError){
                    result = 0;
                } else {
                    result = 12;
                }
                // Only failures are cached, so hits, misses and offline results are recomputed on
                // each call.
                dnsCacheState = result;
                return result;
            }
        }
        // With no network it returns 0 without querying FastDns or caching.
        return 0;
    }

    @Override
    public void a(Call call) {
        metrics.reset();
        finishMetrics(call,false);
    }

    @Override
    public void b(Call call, IOException ioe) {
        metrics.reset();
        //记录完整的错误时间
        metrics.failTime = SystemClock.elapsedRealtime();
        metrics.exception = ioe;

        metrics.attemptState = connectState;
        metrics.fillNetworkInfo(com.renvozo.hubble.Hubble.getAppContext(),call);
        metrics.finish();
        metrics.callInfo = okhttp3.j_2.f(call, HImpl.getOkHttpClient());
        UploadManager.getInstance().enqueue(metrics);

        if (null != delegate) {
            delegate.b(call, ioe);
        }

        HImpl.notifyOkAllEvent(metrics);

        // Stage Integer.MAX_VALUE makes every later retry comparison true.
        eventState  =  Integer.MAX_VALUE;
    }

    @Override
    public void c(Call call) {
        // Captures URL, host and port plus wall-clock and elapsed start times; callStartTime is
        // the base cancelIfTimedOut measures from.
        HttpUrl url = call.request().k();
        metrics.url = url.toString();
        metrics.host = url.m();
        metrics.port = url.z();
        metrics.startTime = System.currentTimeMillis();
        metrics.callStartTime = SystemClock.elapsedRealtime();

        if (null != delegate) {
            delegate.c(call);
        }

        // When Hubble is disabled the call is cancelled after forwarding and marked with status
        // 444 and all flags false.
        if(!Hubble.enabled) {
            call.cancel();
            metrics.statusCode = 444;
            metrics.succeeded = false;
            metrics.complete = false;
            metrics.reused = false;
        }

        eventState  =  1;
    }

    /**
     * This means, the particular call established successfully.
     */
    @Override
    public void d(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // Stamps connectStart and moves to stage 8.
        metrics.connectStart = SystemClock.elapsedRealtime();
        if (null != delegate) {
            delegate.d(call, inetSocketAddress, proxy, protocol);
        }
        eventState  =  8;
    }

    @Override
    public void e(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        metrics.reset();
        // Stamps connectFailTime but leaves eventState as it was, so the next comparison still
        // sees the earlier stage.
        metrics.connectFailTime = SystemClock.elapsedRealtime();
        if (null != delegate) {
            delegate.e(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void f(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        metrics.connectEnd = SystemClock.elapsedRealtime();
        metrics.inetAddress = inetSocketAddress;
        metrics.proxy = proxy;
        metrics.succeeded = false;
        metrics.complete = false;

        if (null != delegate) {
            delegate.f(call, inetSocketAddress, proxy);
        }

        // A stage above 3 already set (for example 8 from d) makes this arrival count as a retry
        // and runs the timeout check.
        if(eventState > 3) {
            metrics.retryCount++;
            cancelIfTimedOut(metrics,call);
        }

        // The next stage depends on scheme: 4 for an https URL, 7 otherwise.
        eventState  =  URLUtil.isHttpsUrl(metrics.url) ? 4 : 7;
    }

    @Override
    public void g(Call call, Connection handshake) {
        // A blocklisted URL cancels the call and records status 445; recording of the remaining
        // fields continues.
        if (UrlBlocklist.isBlocked(metrics.url)){
            call.cancel();
            metrics.statusCode = 445;
        }

        metrics.firstResponse = SystemClock.elapsedRealtime();

        metrics.reset();
        metrics.protocol = (handshake.a());
        metrics.message = handshake.c();
        metrics.proxy = handshake.b().b();
        metrics.inetAddress = handshake.b().d();

        if(null != delegate) {
            delegate.g(call, handshake);
        }
        // 设置Hubble连接状态信息：0/1 取自 isHubbleBuild，2 表示由 1 变为 0
        boolean isHubbleBuild = NetUtils.isHubbleBuild(handshake);
        connectionReused =  isHubbleBuild;
        // After a redirect the state is taken directly from this connection. Otherwise 1 followed
        // by a connection that fails the check becomes 2. Example: states 1 then 0 give 2, and a
        // later 1 leaves it at 2.
        if(followUpPending) {
            followUpPending = false;
            connectState = isHubbleBuild ? 1 : 0;
        }else if(connectState == 1 &&
                    !isHubbleBuild) {
                connectState = 2;
        }else if(connectState != 2){
            connectState = isHubbleBuild ? 1 : 0;
        }

        // A stage above 8 means this event follows a later stage, so it counts as a retry.
        if(eventState > 8) {
            metrics.retryCount++;
        }
        eventState  =  9;
    }

    @Override
    public void h(Call call, Connection handshake) {
        metrics.secureConnectEnd  = SystemClock.elapsedRealtime();

        if (null != delegate) {
            delegate.h(call, handshake);
        }
        //如果是follow请求， 则把信息重置回初始状态
        if(followUpPending) {
            connectState = 0;
            eventState = 1;
            followUpPending  =  false;
        }else {
            eventState = 19;
        }
    }

    @Override
    public void i(Call call, String domainName, List<InetAddress> inetAddressList) {
        metrics.dnsEnd = SystemClock.elapsedRealtime();
        // Stores the resolved address list next to the dnsEnd stamp.
        metrics.setDnsResults(inetAddressList);
        if (null != delegate) {
            delegate.i(call, domainName, inetAddressList);
        }
        eventState  =  3;
    }

    @Override
    public void j(Call call, String domainName) {
        // A blocklisted URL cancels the call and records status 445 before the lookup is timed.
        if (UrlBlocklist.isBlocked(metrics.url)) {
            call.cancel();
            metrics.statusCode = 445;
        }

        metrics.reset();
        metrics.dnsStart   = SystemClock.elapsedRealtime();
        // 1 or 11 for a FastDns hit or miss, 0 or 12 for offline or failed checks.
        metrics.dnsCache = queryDnsCache(domainName);
        metrics.succeeded  = false;
        metrics.complete   = false;
        metrics.reused     = false;

        if (null != delegate) {
            delegate.j(call, domainName);
        }

        // Stage 1 comes only from c, h or a redirect reset, so any higher stage means this lookup
        // is a repeat.
        if(eventState > 1) {
            metrics.retryCount++;
            cancelIfTimedOut(metrics,call);
        }
        if(followUpPending) {
            followUpPending = false;
        }

        eventState  =  2;
    }

    @Override
    public void l(Call call, long byteCount) {
        metrics.requestBodyEnd   = SystemClock.elapsedRealtime();
        metrics.requestBytes = byteCount;
        if (null != delegate) {
            delegate.l(call, byteCount);
        }

        eventState  =  13;
    }

    @Override
    public void m(Call call) {
        metrics.requestHeadersEnd = SystemClock.elapsedRealtime();
        if (null != delegate) {
            delegate.m(call);
        }

        eventState  =  12;
    }

    @Override
    public void n(Call call, Request request) {
        metrics.responseHeadersStart = SystemClock.elapsedRealtime();
        metrics.responseCode = request.e();
        metrics.url = request.k().toString();
        metrics.handshake = request.g();
        if (null != delegate) {
            delegate.n(call, request);
        }
        eventState  =  11;
    }

    @Override
    public void o(Call call) {
        metrics.callEnd = SystemClock.elapsedRealtime();
        // With no firstResponse stamp, callEnd fills it, so a later finishMetrics (which reports
        // only when it is nonzero) includes this record.
        if (metrics.firstResponse == 0) {
            metrics.firstResponse = metrics.callEnd;
        }
        if (null != delegate) {
            delegate.o(call);
        }

        if (followUpPending) {
            followUpPending = false;
        }
        eventState  =  10;
    }

    @Override
    public void p(Call call, long byteCount) {

        metrics.responseBodyStart = SystemClock.elapsedRealtime();
        metrics.responseBytes = byteCount;
        if (null != delegate) {
            delegate.p(call, byteCount);
        }

        // A redirect ends the current record and seeds a new one for the Location target.
        if (metrics.isRedirect()) {
            String redirect = null;

            if (null != metrics) {
                Headers headers = metrics.headers;
                if (null != headers) {
                    // The Location value is trimmed, and a value starting with "/" is made
                    // absolute, e.g. "/login" becomes getBaseUrl() + "/login".
                    redirect = headers.c("location");
                    if (null != redirect) {
                        redirect = redirect.trim();
                        if (redirect.startsWith("/")) {
                            redirect = metrics.getBaseUrl() + redirect;
                        }
                    }
                }
            }

            String host = null;
            int port = -1;

            // An empty or missing target is recorded as "emptyUrl".
            metrics.redirectUrl = TextUtils.isEmpty(redirect) ? "emptyUrl" : redirect;

            // A target that is not a network URL is only logged; host stays null and port -1.
            if (!URLUtil.isNetworkUrl(redirect)) {
                LogHolder.getLogger().error("invalid 302 url : " + redirect);
            } else {
                Uri uri = Uri.parse(redirect);
                host = uri.getHost();
                String scheme = uri.getScheme();
                port = uri.getPort();
                if (port == -1) {
                    port = URLUtil.isHttpsUrl(redirect) ? 443 : 80;
                }
                if (host == null || scheme == null) {
                    String errorDes = "invalid host[" + host + "] and scheme[" + scheme + "] name from 302 url[" + redirect + "]";
                    LogHolder.getLogger().error(errorDes);
                }

                metrics.redirectUrl = TextUtils.isEmpty(redirect) ? "emptyUrl" : redirect;
            }
            // Passing true reports the old record without forwarding a to the delegate.
            finishMetrics(call, true);

            //reset next
            metrics = null;
            followUpPending = true;

            // The fresh record takes the redirect target and new start times, so timings and the
            // timeout for the follow-up start here.
            metrics = new TraceRecord();
            metrics.url = redirect;
            metrics.host = host;
            metrics.port = port;

            metrics.callStartTime = SystemClock.elapsedRealtime();
            metrics.startTime = System.currentTimeMillis();
            metrics.reset();
        }
        // Stage 1 after a redirect lets the follow-up's events count from the start; otherwise 17.
        eventState  =  followUpPending ? 1 : 17;
    }

    @Override
    public void q(Call call) {
        metrics.requestBodyStart = SystemClock.elapsedRealtime();
        if (null != delegate) {
            delegate.q(call);
        }
        eventState  =  16;
    }

    @Override
    public void r(Call call, Response response) {
        metrics.responseHeadersEnd = SystemClock.elapsedRealtime();
        // Each header is read by its canonical name first, falling back to the lowercase form when
        // that is null or empty.
        metrics.statusCode = response.d();
        metrics.headers = response.j();
        String cdn = response.g("CDN");
        metrics.cdn= TextUtils.isEmpty(cdn) ? response.g("cdn") : cdn;
        String contentType = response.g("Content-Type");
        metrics.contentType = TextUtils.isEmpty(contentType) ? response.g("content-type") : contentType;
        String contentLength = response.g("Content-Length");
        metrics.contentLength = TextUtils.isEmpty(contentLength) ? response.g("content-length") : contentLength;
        String transferEncoding = response.g("Transfer-Encoding");
        metrics.transferEncoding = TextUtils.isEmpty(transferEncoding) ? response.g("transfer-encoding") : transferEncoding;
        String connection = response.g("Connection");
        metrics.connection = TextUtils.isEmpty(connection) ? response.g("connection") : connection;
        if (null != delegate) {
            delegate.r(call, response);
        }
        eventState  =  15;
    }

    @Override
    public void s(Call call) {
        metrics.responseBodyEnd = SystemClock.elapsedRealtime();
        if (null != delegate) {
            delegate.s(call);
        }

        eventState  =  14;
    }

    @Override
    public void t(Call call, Handshake connection) {
        metrics.connectionAcquired = SystemClock.elapsedRealtime();
        if (null != delegate) {
            delegate.t(call, connection);
        }
        eventState  =  7;
    }

    @Override
    public void u(Call call) {
        metrics.connectionReleased = SystemClock.elapsedRealtime();
        metrics.succeeded = false;

        if (null != delegate) {
            delegate.u(call);
        }

        // A stage above 4 means this event follows a later stage, so it counts as a retry and runs
        // the timeout check.
        if(eventState > 4) {
            metrics.retryCount++;
            cancelIfTimedOut(metrics,call);
        }
        eventState  =  5;
    }

    /**
     * Reports the record only when firstResponse was stamped, and forwards a to the delegate only
     * for a real end of call, not a redirect.
     */
    public void finishMetrics(Call call,boolean isRedirect){
        if(metrics.firstResponse != 0) {
            metrics.responseEnd = (SystemClock.elapsedRealtime());
            metrics.fillNetworkInfo(com.renvozo.hubble.Hubble.getAppContext(), call);
            // attemptState takes the connectState as it stands at report time.
            metrics.attemptState = connectState;
            metrics.callInfo = j_2.f(call, HImpl.getOkHttpClient());
            HImpl.notifyOkAllEvent(metrics);
        }
        if (null != delegate && !isRedirect) {
            delegate.a(call);
        }

        eventState  =  Integer.MAX_VALUE;
    }

    public void logRequest(Request request) {
        // Hands the request to HeaderInjector for its custom headers.
        HeaderInjector.addCustomHeaders(request);
    }
}
