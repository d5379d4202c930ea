/*
 * Accumulates a hash with the usual 31-multiplier scheme, starting at 1. Each add multiplies the
 * running value by 31 and adds the item's hash (0 for null) or 1 or 0 for a boolean; adding true
 * and then null gives (1*31+1)*31+0 = 992.
 */
package auth.signin;

import androidx.annotation.NonNull;

public class HashBuilder {
    private int value = 1;

    public HashBuilder() {
    }

    @NonNull
    public HashBuilder addObject(Object object) {
        int current = this.value;
        int hashCode;
        if (object == null) {
            hashCode = 0;
        } else {
            hashCode = object.hashCode();
        }

        this.value = current * 31 + hashCode;
        return this;
    }

    @NonNull
    public final HashBuilder addBoolean(boolean flag) {
        int current = this.value;
        byte bit;
        if (flag) {
            bit = 1;
        } else {
            bit = 0;
        }

        this.value = current * 31 + bit;
        return this;
    }

    public int build() {
        return this.value;
    }
}
