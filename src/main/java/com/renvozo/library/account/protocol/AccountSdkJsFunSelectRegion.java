/*
 * Turns region ids sent by the web page into a launch of the city chooser screen through the
 * listener. The country, province and city strings are parsed in that order. Each level is built
 * only when it and every level above it is a positive number. The chooser intent also gets the
 * handler code and whether the URI authority is "accountSelectAddress".
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.handlers.ScriptRequestHandler;

/**
 * The type Account js fun select Region.
 *
 */
public class AccountSdkJsFunSelectRegion extends AccountSdkJsFunction {

    /**
     * The type Model.
     */
    public static class Model implements UnProguard {
        /**
         * The Country.
         */
        public String country;

        /**
         * The Province.
         */
        public String province;

        /**
         * The City.
         */
        public String city;
    }


    @Override
    public void onAttach(Uri url) {

    }

    @Override
    public void onDetach(Uri url) {

    }

    @Override
    public boolean handleAction(Uri uri, Activity activity, final CommonWebView webView) {

        final ScriptRequestHandler handler = new ScriptRequestHandler(activity, webView, uri);
        handler.invokeRequest(handler.new ModelRequest<Model>(Model.class) {
            @Override
            public void onModelParsed(final Model model) {
                if (model == null) {
                    return;
                }

                final JsActionListener listener = getListener();
                if (listener != null) {
                    AccountSdkPlace.Country country = null;
                    AccountSdkPlace.Province province = null;
                    AccountSdkPlace.City city = null;

                    // Example: country "86", province "0", city "5" gives a country only, because
                    // a province id of 0 stops the chain before the city is read.
                    try {
                        final int countryID = Integer.parseInt(model.country);
                        if (countryID > 0) {
                            // Places get an empty name and a null third argument; only the id
                            // comes from the web page.
                            country = new AccountSdkPlace.Country(countryID, "", null);

                            // Parsed only after a positive country id; a null or non-numeric value
                            // throws and leaves province and city null, while keeping the country
                            // already built.
                            final int provinceID = Integer.parseInt(model.province);
                            if (provinceID > 0) {
                                province = new AccountSdkPlace.Province(provinceID, "", null);

                                final int cityID = Integer.parseInt(model.city);
                                if (cityID > 0) {
                                    city = new AccountSdkPlace.City(cityID, "", null);
                                }
                            }
                        }

                    } catch (NumberFormatException e) {
                        // an unparsable id leaves the remaining places unset
                    }

                    // Runs even when parsing failed or every id was non-positive, so the chooser
                    // opens with whatever places were set, possibly none.
                    listener.startActivityForResult(AccountSdkChooseCityActivity.newIntent(activity,
                            TextUtils.equals(uri.getAuthority(), "accountSelectAddress"),
                            country, province, city, handler.getHandlerCode()));
                }
            }
        });
        return true;
    }

}
