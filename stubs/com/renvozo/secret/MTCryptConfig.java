// Stand-in for the crypto library (its native library can't be had): the context it loads with.
package com.renvozo.secret;

import android.content.Context;

public class MTCryptConfig {
    public static Context mContext;
}
