package model;

import android.content.Context;

import app.netinfo.NetUtils;

/** The DNS servers of the active network type. */
public class DnsResult {
    public final String[] dnsServers;

    public DnsResult(String[] dnsServers) {
        this.dnsServers = dnsServers;
    }

    public static DnsResult resolve(Context context) {
        return NetUtils.getDnsServers2(context);
    }
}
