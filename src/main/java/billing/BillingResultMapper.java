/*
 * Translates Play Billing results and states into this program's own integer codes.
 */
package billing;

import com.android.billingclient.api.BillingResult;

class BillingResultMapper {
    /**
     * A null result maps to 19. Response codes 7 and 8 are tested before the switch and give 9 and
     * 10; codes -3 through 5 and 12 map to fixed values, and any other code, such as 6, falls
     * through to 7.
     */
    public static int fromBillingResult(BillingResult result) {
        if (result == null) {
            return 19;
        } else {
            int responseCode = result.getResponseCode();
            if (responseCode != 7) {
                if (responseCode != 8) {
                    switch(responseCode) {
                        case -3:
                            return 18;
                        case -2:
                            return 8;
                        case -1:
                            return 12;
                        case 0:
                            return 1;
                        case 1:
                            return 4;
                        case 2:
                            return 13;
                        case 3:
                            return 5;
                        case 4:
                            return 11;
                        case 5:
                            return 6;
                        case 12:
                            return 28;
                        default:
                            return 7;
                    }
                } else {
                    return 10;
                }
            } else {
                return 9;
            }
        }
    }

    /**
     * Negative states map to 2 and state 2 maps to 3; every other value, including 0 and 1, also
     * maps to 2.
     */
    public static int fromState(int state) {
        if (state < 0) {
            return 2;
        }

        return state == 2 ? 3 : 2;
    }
}
