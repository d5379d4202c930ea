/*
 * Maps an operator name to the login agreement text, login service text, agreement page address
 * and bind rule text for that operator. Each lookup compares the name against getOperatorName() of
 * MobileOperator.CMCC, CTCC and CUCC in that order, reading text from the Context's string
 * resources, and returns an empty string for any other name. The constant's name is the receiver
 * of equals, so a null operatorName just fails each comparison and also yields the empty string.
 */
package account.agreement;

import android.content.Context;

import com.renvozo.library.account.R;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.open.MobileOperator;

import app.prefetch.OperatorInfoProvider;

public class AgreementHelper {

    private static AccountSdkAgreementBean agreementBean;

    /**
     * Returns the shared static bean as stored; it stays null until something assigns the field.
     */
    public static AccountSdkAgreementBean getAgreementBean() {
        return agreementBean;
    }

    public static String getLoginAgreement(Context context, String operatorName) {
        if (MobileOperator.CMCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_login_cmcc_agreement);
        } else if (MobileOperator.CTCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_login_ctcc_agreement);
        } else if (MobileOperator.CUCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_login_cucc_agreement);
        }
        // Callers get an empty string, not null, when the name matches none of the three
        // operators, so the result can be shown or concatenated without a null check.
        return "";
    }

    public static String getLoginService(Context context, String operatorName) {
        if (MobileOperator.CMCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_login_cmcc_service);
        } else if (MobileOperator.CTCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_login_ctcc_service);
        } else if (MobileOperator.CUCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_login_cucc_service);
        }
        return "";
    }

    public static String getAgreementUrl(String operatorName) {
        if (MobileOperator.CMCC.getOperatorName().equals(operatorName)) {
            return "https://wap.cmpassport.com/resources/html/contract.html";
        } else if (MobileOperator.CTCC.getOperatorName().equals(operatorName)) {
            // The CTCC address appends the extra info from OperatorInfoProvider for CTCC as its
            // appKey value, read on every call so it follows the provider's current value.
            return "https://e.189.cn/sdk/agreement/detail.do?hidetop=true&appKey=" + OperatorInfoProvider.forOperator(MobileOperator.CTCC).getExtraInfo();
        } else if (MobileOperator.CUCC.getOperatorName().equals(operatorName)) {
            return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        }

        return "";
    }

    public static String getBindRule(Context context, String operatorName) {
        if (MobileOperator.CMCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_bind_cmcc_rule_without_meitu);
        } else if (MobileOperator.CTCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_bind_ctcc_rule_without_meitu);
        } else if (MobileOperator.CUCC.getOperatorName().equals(operatorName)) {
            return context.getResources().getString(R.string.accountsdk_bind_cucc_rule_without_meitu);
        }

        return "";
    }

}
