/*
 * Single-method callback that receives a ConnectionResult.
 */
package app.callback2;

import connection.ConnectionResult;

public interface ResultCallback {

    void onResult(ConnectionResult connectionResult);

}
