/*
 * Builds clickable agreement text for a TextView. The text comes either from a single rule type
 * through AgreementHelper, or from the configured agreement list plus optional extra items.
 * buildAgreementText joins those labels into a localized sentence. applyAgreementSpan turns the
 * first occurrence of each label into a ClickableAgreementSpan that opens the label's URL in
 * AccountSdkWebViewActivity. All spans share one static click debounce, and when there is no
 * network a click shows a toast instead of opening the page.
 */
package com.renvozo.library.account.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import account.agreement.AgreementHelper;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.bean.AccountSdkItemBean;
import com.renvozo.library.account.widget.ClickableAgreementSpan;
import toast.ToastUtils;
import config.AccountFeatureSwitch;

import java.util.ArrayList;
import java.util.List;

public class AgreementSpanHelper {

    /**
     * Time of the last accepted agreement click, in milliseconds. Every span shares it, so two
     * clicks on any agreement links within 800 ms open at most one page.
     */
    private static long lastClickTime;

    /**
     * 构造文本协议
     */
    private static SpannableString buildAgreementText(Activity activity, List<AccountSdkItemBean> agreementSlaveList, boolean isChinese) {
        final int size = agreementSlaveList.size();
        List<String> labels = new ArrayList<>(size);
        StringBuilder agreementLinkList = new StringBuilder();
        String separator;
        if (isChinese) {
            separator = activity.getString(R.string.accountsdk_login_rule_agree_new_separator_zh);
        } else {
            separator = activity.getString(R.string.accountsdk_login_rule_agree_new_separator);
        }
        String lastAgreement = null;
        for (int i = 0; i < size; i++) {
            AccountSdkItemBean itemBean = agreementSlaveList.get(i);
            String label;
            if (isChinese) {
                label = itemBean.getLabel();
            } else {
                label = itemBean.getDisplayName(activity);
            }
            // Every label except the last two gets the separator added. For labels A, B and C, the
            // link list becomes A + separator + B, and C is passed on its own as lastAgreement.
            // With a single item the link list stays empty and that label is lastAgreement.
            if (i < size - 2) {
                label += separator;
            }

            // The stored label keeps its separator, so the clickable span covers the separator
            // too.
            labels.add(label);

            if (i < size - 1) {
                agreementLinkList.append(label);
            } else {
                // 最后一个协议
                lastAgreement = label;
            }
        }

        // The joined list and the last label fill the two format arguments of the Chinese or the
        // default resource string.
        String content = activity.getResources().getString(isChinese ? R.string.accountsdk_login_rule_agree_new_zh : R.string.accountsdk_login_rule_agree_new, agreementLinkList, lastAgreement);

        SpannableString stringBuilder = new SpannableString(content);

        // Each label is searched for in the finished sentence. A label that is not found gets no
        // span, and a label that appears twice is linked only at its first occurrence.
        for (int i = 0; i < size; i++) {
            applyAgreementSpan(activity, stringBuilder, content, labels.get(i),
                    agreementSlaveList.get(i).getUrl());
        }

        return stringBuilder;
    }

    /**
     * 设置协议文本
     *
     * @param activity              Context
     * @param textView              目标 TextView 对象
     * @param ruleType              特殊登录协议类型
     */
    public static void setAgreementText(Activity activity, TextView textView, String ruleType) {
        String ruleText = AgreementHelper.getBindRule(activity, ruleType);
        String agreementLink = AgreementHelper.getLoginAgreement(activity, ruleType);
        String url = AgreementHelper.getAgreementUrl(ruleType);
        SpannableString stringBuilder = new SpannableString(ruleText);
        // Only the agreement link text inside ruleText becomes clickable.
        applyAgreementSpan(activity, stringBuilder, ruleText, agreementLink, url);
        textView.setText(stringBuilder);
        // LinkMovementMethod is needed for clicks to reach the span's onClick. The transparent
        // highlight color hides the highlight shown when a link is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * 设置协议文本
     *
     * @param activity              上下文参数
     * @param textView              目标 TextView 对象
     * @param ruleType              特殊登录协议类型
     * @param agreementBeanSpecial  特殊登录协议 bean
     * @param isChinese             是否中文
     */
    public static void setAgreementTextWithItems(Activity activity, TextView textView, String ruleType,
                                                 AccountSdkItemBean agreementBeanSpecial, boolean isChinese) {
        // When no agreement list is configured, the TextView is left unchanged.
        List<AccountSdkItemBean> agreementBeanList = AccountFeatureSwitch.getAgreements();
        if (agreementBeanList == null) {
            return;
        }

        // The items added below go only into this copy, never into the list returned by
        // getAgreements().
        List<AccountSdkItemBean> modifiableAgreementBeanList = new ArrayList<>(agreementBeanList);

        if (agreementBeanSpecial != null) {
            modifiableAgreementBeanList.add(agreementBeanSpecial);
        }

        // The rule-type item is added after the special item, so when ruleType is set its
        // agreement is always last in the sentence.
        if (!TextUtils.isEmpty(ruleType)) {
            String specialLoginAgreement = AgreementHelper.getLoginAgreement(activity, ruleType);
            String specialAgreementUrl = AgreementHelper.getAgreementUrl(ruleType);
            modifiableAgreementBeanList.add(new AccountSdkItemBean(specialLoginAgreement, specialAgreementUrl, specialLoginAgreement));
        }

        textView.setText(buildAgreementText(activity, modifiableAgreementBeanList, isChinese));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Hides the keyboard first. With an empty URL nothing opens and agreementClicked is not
     * touched. Otherwise the shared flag is set to true before the page is launched.
     */
    private static void openAgreement(Activity activity, String userAgent, String url) {
        KeyboardUtils.hideKeyboard(activity);
        if (!TextUtils.isEmpty(url)) {
            DefaultAccountConfig.agreementClicked = true;
            AccountSdkWebViewActivity.launch(activity, url, userAgent, -1);
        }
    }

    /**
     * 给EditText的Hint设置特定大小
     */
    public static void setHintWithSize(EditText editText, String hint, int sizePx) {
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizePx, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(ss));
    }

    private static void applyAgreementSpan(Activity activity, SpannableString stringBuilder,
                                           String content, String agreementLink,
                                           String agreementUrl) {

        AccountSdkAgreementBean agreementBean = AgreementHelper.getAgreementBean();

        // end is computed before the start check, but when agreementLink does not appear in
        // content, start is -1 and the method returns without adding a span.
        int start = content.indexOf(agreementLink);
        int end = start + agreementLink.length();

        if (start < 0) return;

        // The default link color comes from the color3F66FF resource. A non-zero color from the
        // agreement bean overrides it, so a bean color of 0 counts as unset.
        int color = activity.getResources().getColor(R.color.color3F66FF);
        final String userAgent;
        if (agreementBean != null) {
            if (agreementBean.getDefaultAgreementColor() != 0) {
                color = agreementBean.getDefaultAgreementColor();
            }
            userAgent = agreementBean.getUserAgent();
        } else {
            userAgent = null;
        }

        ClickableAgreementSpan link  = new ClickableAgreementSpan(color,
                new ClickableAgreementSpan.ActivityBoundClickListener<ClickableAgreementSpan>(activity) {

                    @Override
                    public void onClick(View widget, ClickableAgreementSpan span) {
                        Activity boundActivity = getActivity();
                        // Nothing happens when getActivity() returns null or the activity is
                        // finishing.
                        if (boundActivity != null && !boundActivity.isFinishing()) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // A click within 800 ms of the last accepted click is dropped. For
                            // example, a last click at 10000 and a new one at 10500 gives 500,
                            // which is less than 800, so the new click is ignored. Only accepted
                            // clicks update lastClickTime.
                            if (currentTimeMillis - lastClickTime < 800) {
                                return;
                            }
                            lastClickTime = currentTimeMillis;
                            if (NetworkUtils.isNetworkAvailable(boundActivity)) {
                                openAgreement(boundActivity, userAgent, agreementUrl);
                            } else {
                                // When offline, the network error toast is shown and no page
                                // opens. lastClickTime has already been updated, so another click
                                // within 800 ms is still ignored.
                                boundActivity.runOnUiThread(() -> ToastUtils.show(boundActivity.getApplicationContext(), boundActivity.getResources().getString(R.string.accountsdk_error_network)));
                            }
                        }
                    }
                });

        stringBuilder.setSpan(link, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
