// Stand-in for the vendor upload SDK's Puff client (Puff): only what the app calls is here; a
// Call is one upload that can be cancelled.
package com.renvozo.puff;

public interface Puff {

    /** One upload in flight. */
    interface Call {
        void cancel();
    }
}
