/*
 * Dispatches the data uri of the launching intent to the SchemeHandler registered for the uri's
 * host. The activity finishes itself when there is no uri, no handler, or the handler returns
 * false. The check runs on every resume, so returning to the activity reprocesses the same intent.
 */
package com.renvozo.schemetransfer;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import schemehandlers.SchemeHandler;
import schemehandlers.SchemeHandlerRegistry;

public class SchemeTransferActivity extends FragmentActivity {

  @Override protected void onResume() {
    super.onResume();

    Uri uri = getIntent().getData();

    if (uri == null || !handleSchemeUri(uri)) {
      finish();
    }
  }

  public boolean handleSchemeUri(Uri uri) {
    String host = uri.getHost();

    SchemeHandler handler = SchemeHandlerRegistry.getInstance().getHandler(host);

    if (handler != null) {
      return handler.handle(true, this, new SchemeEntity(uri));
    } else {
      return false;
    }
  }
}
