/*
 * Process-wide cache for reading a stored Google sign-in account from the shared preferences file
 * com.google.android.gms.signin. getInstance lazily builds a single instance from the application
 * context under a static lock, and every read goes through getValue under a per-instance lock.
 * getDefaultAccount first reads the default account id, then reads the account JSON stored under
 * googleSignInAccount:<id> and parses it.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class GoogleSignInCache {
   private static final Lock instanceLock = new ReentrantLock();
   private static GoogleSignInCache instance;
   private final Lock prefsLock = new ReentrantLock();
   private final SharedPreferences prefs;

   GoogleSignInCache(Context context) {
      // Mode 0 opens the preferences in private mode.
      this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
   }

   @NonNull
   public static GoogleSignInCache getInstance(@NonNull Context context) {
      // Once the instance exists, the context passed on later calls is only null-checked, not
      // used.
      Objects.requireNonNull(context);
      instanceLock.lock();
      try {
         if (instance == null) {
            instance = new GoogleSignInCache(context.getApplicationContext());
         }
         return instance;
      } finally {
         instanceLock.unlock();
      }
   }

   private static final String buildKey(String prefix, String suffix) {
      return prefix + ":" + suffix;
   }

   protected final String getValue(@NonNull String key) {
      this.prefsLock.lock();

      String value;
      try {
         value = this.prefs.getString(key, (String)null);
      } finally {
         this.prefsLock.unlock();
      }

      return value;
   }


   /**
    * Returns null when no default id is stored or it is empty, when the account entry is missing,
    * or when its JSON fails to parse.
    */
   public GoogleSignInAccount getDefaultAccount() {
      String accountId = this.getValue("defaultGoogleSignInAccount");
      GoogleSignInAccount account;
      if (!TextUtils.isEmpty(accountId)) {
         String json = this.getValue(buildKey("googleSignInAccount", accountId));
         if (json != null) {
            try {
               account = GoogleSignInAccount.zab(json);
               return account;
            } catch (JSONException ignored) {
            }
         }
      }

      account = null;
      return account;
   }
}
