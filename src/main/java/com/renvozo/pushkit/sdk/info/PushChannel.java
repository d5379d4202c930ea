/*
 * Maps numeric push channel ids to enum constants and sorts channels into groups. getPushChannel
 * turns a stored id back into a constant. isValid checks a raw id against the declared range. The
 * TokenInfo overloads read the token's pushChannel field and return false when the token or its
 * channel is null.
 */
package com.renvozo.pushkit.sdk.info;

public enum PushChannel {
   
    NONE(0),                    
    GE_TUI(1),                  
    XIAO_MI(2),                 
    APNS(3),                   
    FCM(4),                     
    MT_PUSH(5),                
    HUA_WEI(6),                 
    MEI_ZU(7),                  
    OPPO(8),                    
    VIVO(9),                    
    HONOR(10);                  

    final int channelId;

    PushChannel(int id) {
        this.channelId = id;
    }

    /**
     * Linear scan over values(); an unknown id such as -1 or 42 returns NONE, never null, so
     * callers can chain on the result.
     */
    public static PushChannel getPushChannel(int id) {
        for (PushChannel channel : values()) {
            if (channel.getPushChannelId() == id) {
                return channel;
            }
        }
        
        return PushChannel.NONE;
    }

    /**
     * 判断频道是否为厂商通道
     *
     * @param channel 要判断的频道
     * @return boolean
     */
    private static boolean isManufacturer(PushChannel channel) {
        // Compares ids rather than references. Only XIAO_MI, HUA_WEI, MEI_ZU, OPPO, HONOR and VIVO
        // give true; NONE, GE_TUI, APNS, FCM and MT_PUSH give false.
        boolean isManufacturer = false;
        if (channel == null) {
            return false;
        }
        final int channelId = channel.getPushChannelId();
        if (channelId == PushChannel.XIAO_MI.getPushChannelId() ||
                channelId == PushChannel.HUA_WEI.getPushChannelId() ||
                channelId == PushChannel.MEI_ZU.getPushChannelId() ||
                channelId == PushChannel.OPPO.getPushChannelId() ||
                channelId == PushChannel.HONOR.getPushChannelId() ||
                channelId == PushChannel.VIVO.getPushChannelId()) {
            isManufacturer = true;
        }
        return isManufacturer;
    }
    
    public static boolean isMeitu(TokenInfo tokenInfo) {
        boolean isMeituPush = false;
        if (tokenInfo != null && tokenInfo.pushChannel != null) {
            PushChannel pushChannel = tokenInfo.pushChannel;
            // True only for MT_PUSH (id 5); a null token or a null channel falls through to false.
            if (pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
                isMeituPush = true;
            }
        }
        return isMeituPush;
    }

    /**
     * 判断频道是否有效
     *
     * @param channelId 要判断的频道
     * @return boolean
     */
    public static boolean isValid(int channelId) {
        // Accepts ids from 1 to 10 except 3. For example 0 is false, 3 (APNS) is false, 5 is true
        // and 11 is false.
        return channelId > PushChannel.NONE.getPushChannelId() && channelId <= PushChannel.HONOR.getPushChannelId() && channelId != PushChannel.APNS.getPushChannelId();
    }
    
    public int getPushChannelId() { return channelId; }
    
    public static boolean isManufacturer(TokenInfo tokenInfo) {
        boolean is3rdManufacturer = false;
        if (tokenInfo != null && tokenInfo.pushChannel != null) {
            PushChannel pushChannel = tokenInfo.pushChannel;
            // Delegates to the private overload only after both null checks have passed.
            is3rdManufacturer = isManufacturer(pushChannel);
        }
        return is3rdManufacturer;
    }
}
