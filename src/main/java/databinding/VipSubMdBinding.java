package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.FlexBoxLayout;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/**
 * Typed views of R.layout.vip_sub_md, the half window of VipSubMDDialogFragment. Each field is
 * named after its id as view binding names it.
 */
public final class VipSubMdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View mtsubVipVSubBackground;
    @NonNull
    public final ConstraintLayout mtsubVipClVipSubDialogCard;
    @NonNull
    public final ImageView adImage;
    @NonNull
    public final FrameLayout bannerLayout;
    @NonNull
    public final RecyclerView mtsubVipRvVipSubBannerRv;
    @NonNull
    public final ImageView mtsubVipRvVipSubBannerLogo;
    @NonNull
    public final LinearLayout bannerContainer;
    @NonNull
    public final View bannerIndicator;
    @NonNull
    public final FontIconView mtsubVipIvVipSubClose;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FontIconView mtsubVipIvVipSubAvatar;
    @NonNull
    public final ImageView mtsubVipIvVipSubUserAvatar;
    @NonNull
    public final View userLimitMark;
    @NonNull
    public final View userLimitBadge;
    @NonNull
    public final View loginLimitMark;
    @NonNull
    public final TextView mtsubVipTvVipSubUserName;
    @NonNull
    public final TextView mtsubVipTvVipSubVipInfo;
    @NonNull
    public final LinearLayout mtsubVipIvVipSubMeidouLl;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final TextView mtsubVipTvOption1;
    @NonNull
    public final TextView mtsubVipTvOption2;
    @NonNull
    public final RecyclerView mtsubVipRvVipSubVipProducts;
    @NonNull
    public final FlexBoxLayout rightsFlowLayout;
    @NonNull
    public final TextView renewEntry;
    @NonNull
    public final View explainSpaceTop;
    @NonNull
    public final View explainDividerTop;
    @NonNull
    public final ScrollView mtsubVipIvVipProtocolLlll;
    @NonNull
    public final LinearLayout mtsubVipIvVipProtocolLl;
    @NonNull
    public final LinearLayout mtsubVipIvVipProtocolExplain2;
    @NonNull
    public final View explainSpaceBottom;
    @NonNull
    public final View explainDividerBottom;
    @NonNull
    public final LinearLayout mtsubVipIvVipProtocolAgreementWrap;
    @NonNull
    public final FontIconView agreementCheck;
    @NonNull
    public final TextView mtsubVipTvVipProtocolAgreement;
    @NonNull
    public final LinearLayout priceContainer;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView priceMeidouText;
    @NonNull
    public final TextView originalPriceText;
    @NonNull
    public final TextView originalPriceMeidouText;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipLlVipSubProductSubmit;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipLlVipSubProductSubmitMeidou;
    @NonNull
    public final LinearLayout agreementTipsLayout;
    @NonNull
    public final TextView agreementTipsText;
    @NonNull
    public final TextView mtsubVipTvFooterVipAgreement;
    @NonNull
    public final TextView mtsubVipTvFooterPrivacyPolicy;
    @NonNull
    public final TextView mtsubVipTvFooterContactUs;
    @NonNull
    public final TextView mtsubVipTvFooterSubRenewalManagement;
    @NonNull
    public final LinearLayout faqLayout;
    @NonNull
    public final TextView mtsubVipTvFooterFaq;
    @NonNull
    public final LinearLayout redeemCodeLayout;
    @NonNull
    public final TextView mtsubVipTvFooterRedeemCode;
    @NonNull
    public final LinearLayout resumeBuyLayout;

    private VipSubMdBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        mtsubVipVSubBackground = find(rootView, R.id.mtsub_vip__v_sub_background);
        mtsubVipClVipSubDialogCard = find(rootView, R.id.mtsub_vip__cl_vip_sub_dialog_card);
        adImage = find(rootView, R.id.ad_image);
        bannerLayout = find(rootView, R.id.banner_layout);
        mtsubVipRvVipSubBannerRv = find(rootView, R.id.mtsub_vip__rv_vip_sub_banner_rv);
        mtsubVipRvVipSubBannerLogo = find(rootView, R.id.mtsub_vip__rv_vip_sub_banner_logo);
        bannerContainer = find(rootView, R.id.banner_container);
        bannerIndicator = find(rootView, R.id.banner_indicator);
        mtsubVipIvVipSubClose = find(rootView, R.id.mtsub_vip__iv_vip_sub_close);
        contentLayout = find(rootView, R.id.content_layout);
        mtsubVipIvVipSubAvatar = find(rootView, R.id.mtsub_vip__iv_vip_sub_avatar);
        mtsubVipIvVipSubUserAvatar = find(rootView, R.id.mtsub_vip__iv_vip_sub_user_avatar);
        userLimitMark = find(rootView, R.id.user_limit_mark);
        userLimitBadge = find(rootView, R.id.user_limit_badge);
        loginLimitMark = find(rootView, R.id.login_limit_mark);
        mtsubVipTvVipSubUserName = find(rootView, R.id.mtsub_vip__tv_vip_sub_user_name);
        mtsubVipTvVipSubVipInfo = find(rootView, R.id.mtsub_vip__tv_vip_sub_vip_info);
        mtsubVipIvVipSubMeidouLl = find(rootView, R.id.mtsub_vip__iv_vip_sub_meidou_ll);
        balanceText = find(rootView, R.id.balance_text);
        mtsubVipTvOption1 = find(rootView, R.id.mtsub_vip__tv_option1);
        mtsubVipTvOption2 = find(rootView, R.id.mtsub_vip__tv_option2);
        mtsubVipRvVipSubVipProducts = find(rootView, R.id.mtsub_vip__rv_vip_sub_vip_products);
        rightsFlowLayout = find(rootView, R.id.rights_flow_layout);
        renewEntry = find(rootView, R.id.renew_entry);
        explainSpaceTop = find(rootView, R.id.explain_space_top);
        explainDividerTop = find(rootView, R.id.explain_divider_top);
        mtsubVipIvVipProtocolLlll = find(rootView, R.id.mtsub_vip__iv_vip_protocol_llll);
        mtsubVipIvVipProtocolLl = find(rootView, R.id.mtsub_vip__iv_vip_protocol_ll);
        mtsubVipIvVipProtocolExplain2 = find(rootView, R.id.mtsub_vip__iv_vip_protocol_explain2);
        explainSpaceBottom = find(rootView, R.id.explain_space_bottom);
        explainDividerBottom = find(rootView, R.id.explain_divider_bottom);
        mtsubVipIvVipProtocolAgreementWrap = find(rootView, R.id.mtsub_vip__iv_vip_protocol_agreement_wrap);
        agreementCheck = find(rootView, R.id.agreement_check);
        mtsubVipTvVipProtocolAgreement = find(rootView, R.id.mtsub_vip__tv_vip_protocol_agreement);
        priceContainer = find(rootView, R.id.price_container);
        priceText = find(rootView, R.id.price_text);
        priceMeidouText = find(rootView, R.id.price_meidou_text);
        originalPriceText = find(rootView, R.id.original_price_text);
        originalPriceMeidouText = find(rootView, R.id.original_price_meidou_text);
        mtsubVipLlVipSubProductSubmit = find(rootView, R.id.mtsub_vip__ll_vip_sub_product_submit);
        mtsubVipLlVipSubProductSubmitMeidou = find(rootView, R.id.mtsub_vip__ll_vip_sub_product_submit_meidou);
        agreementTipsLayout = find(rootView, R.id.agreement_tips_layout);
        agreementTipsText = find(rootView, R.id.agreement_tips_text);
        mtsubVipTvFooterVipAgreement = find(rootView, R.id.mtsub_vip__tv_footer_vip_agreement);
        mtsubVipTvFooterPrivacyPolicy = find(rootView, R.id.mtsub_vip__tv_footer_privacy_policy);
        mtsubVipTvFooterContactUs = find(rootView, R.id.mtsub_vip__tv_footer_contact_us);
        mtsubVipTvFooterSubRenewalManagement = find(rootView, R.id.mtsub_vip__tv_footer_sub_renewal_management);
        faqLayout = find(rootView, R.id.faq_layout);
        mtsubVipTvFooterFaq = find(rootView, R.id.mtsub_vip__tv_footer_faq);
        redeemCodeLayout = find(rootView, R.id.redeem_code_layout);
        mtsubVipTvFooterRedeemCode = find(rootView, R.id.mtsub_vip__tv_footer_redeem_code);
        resumeBuyLayout = find(rootView, R.id.resume_buy_layout);
    }

    /**
     * A view missing from the layout fails here, naming its id, so no field is ever null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipSubMdBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vip_sub_md, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipSubMdBinding bind(@NonNull View rootView) {
        return new VipSubMdBinding((FrameLayout) rootView);
    }
}
