/*
 * Shows a language picker made of radio buttons and saves the user's choice through the app's
 * config helper. On creation it reads the stored language code and checks the matching button.
 * Only then does it register this activity as the listener for every button and for the back icon.
 * Selecting a button writes that button's code, updates the language fallback value, resets two
 * labels and shows a long centered toast. The back icon closes the screen.
 */
package com.talralor.genme.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.toast.ToastHelper;
import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.R;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.baseapp.base.BaseActivity;
import com.talralor.genme.utils.LanguageUtils;
import com.talralor.genme.utils.NavigationUtils;

public class SetLanguageActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationUtils.setImmersiveWithFlags(this, true, false);
        setContentView(R.layout.activity_set_language);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.app_set_language);

        // The stored code decides which button starts checked. The switch below maps codes to
        // buttons, and any code it does not list, 0 included, checks the default button.
        int langCode = AppConfigHelper.instance.getSystemLanguage();

        RadioButton simpleChinese = findViewById(R.id.rb_simple_chinese);
        RadioButton russian = findViewById(R.id.rb_russian);
        RadioButton taiwanChinese = findViewById(R.id.rb_default);
        RadioButton arabian = findViewById(R.id.rb_arabian);
        RadioButton english = findViewById(R.id.rb_english);
        RadioButton korean = findViewById(R.id.rb_korea);
        RadioButton japan = findViewById(R.id.rb_japan);
        RadioButton french = findViewById(R.id.rb_french);
        RadioButton spanish = findViewById(R.id.rb_spanish);
        RadioButton turkey = findViewById(R.id.rb_turkey);
        RadioButton hindi = findViewById(R.id.rb_hindi);
        // Example: a stored code of 1 or 12 checks English, while a stored 2 matches no case and
        // checks the default button.
        switch (langCode) {
            case -2:
                //中文简体
                simpleChinese.setChecked(true);
                break;
            case -1:
                //Arabian
                arabian.setChecked(true);
                break;
            case 1:
            case 12:
                english.setChecked(true);
                break;
            case 3:
                korean.setChecked(true);
                break;
            case 4:
                russian.setChecked(true);
                break;
            case 5:
                spanish.setChecked(true);
                break;
            case 6:
                french.setChecked(true);
                break;
            case 7:
                japan.setChecked(true);
                break;
            case 8:
                turkey.setChecked(true);
                break;
            case 13:
                hindi.setChecked(true);
                break;
            default:
                taiwanChinese.setChecked(true);
                break;
        }

        // Listeners are attached after the initial setChecked call, so restoring the saved choice
        // does not run onCheckedChanged and write the setting again.
        findViewById(R.id.iv_back).setOnClickListener(this);
        taiwanChinese.setOnCheckedChangeListener(this);
        simpleChinese.setOnCheckedChangeListener(this);
        russian.setOnCheckedChangeListener(this);
        english.setOnCheckedChangeListener(this);
        korean.setOnCheckedChangeListener(this);
        spanish.setOnCheckedChangeListener(this);
        french.setOnCheckedChangeListener(this);
        japan.setOnCheckedChangeListener(this);
        turkey.setOnCheckedChangeListener(this);
        arabian.setOnCheckedChangeListener(this);
        hindi.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Debug.c("gwtest", "onCheckedChanged:" + isChecked);
        switch (buttonView.getId()) {
            case R.id.rb_english:
                //英语
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 12);
                }
                break;
            case R.id.rb_spanish:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 5);
                }
                break;
            case R.id.rb_arabian:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), -1);
                }
                break;
            case R.id.rb_french:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 6);
                }
                break;
            case R.id.rb_japan:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 7);
                }
                break;
            case R.id.rb_korea:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 3);
                }
                break;
            case R.id.rb_russian:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 4);
                }
                break;
            case R.id.rb_simple_chinese:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), -2);
                }
                break;

            case R.id.rb_default:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 0);
                }
                break;
            case R.id.rb_turkey:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 8);
                }
                break;
            case R.id.rb_hindi:
                if (isChecked) {
                    AppConfigHelper.instance.setAppLanguage(getApplicationContext(), 13);
                }
                break;
        }
        // Runs only for the newly checked button and after the switch has written its code, so the
        // language code passed to the fallback setter is read after the new setting is stored.
        if(isChecked) {
            LanguageUtils.INSTANCE.setFallbackVersionCode(AppConfigHelper.instance.getLanguageCode(true));
            TextView title = findViewById(R.id.tv_title);
            title.setText(R.string.app_set_language);

            RadioButton rb = findViewById(R.id.rb_default);
            rb.setText(R.string.app_language_default);

            // The message says the change takes effect after the app restarts. Nothing in this
            // activity restarts it.
            ToastHelper.showLongCentered("重启APP后生效");
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view given this click listener in onCreate, so every other id
        // falls to the default branch and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
