package com.nt.library;

public final class R {
    public static final class color {
        public static final int nt_ad_wall_divider_color=0x7f050004;
        public static final int nt_ad_wall_gradient2_color1=0x7f050002;
        public static final int nt_app_desc_text_color=0x7f050007;
        public static final int nt_download_gradient_color1=0x7f050005;
        public static final int nt_download_gradient_color2=0x7f050006;
        public static final int nt_gradient1_color1=0x7f050000;
        public static final int nt_gradient1_color2=0x7f050001;
        public static final int nt_list_view_label=0x7f050003;
    }
    public static final class drawable {
        public static final int nt_app_icon=0x7f020007;
        public static final int nt_banner_t_logo=0x7f020008;
        public static final int nt_buy_now=0x7f020009;
        public static final int nt_call_now=0x7f02000a;
        public static final int nt_close=0x7f02000b;
        public static final int nt_custom_dialog_shape=0x7f02000c;
        public static final int nt_custom_dialog_shape1=0x7f02000d;
        public static final int nt_default=0x7f02000e;
        public static final int nt_discount_shape=0x7f02000f;
        public static final int nt_download=0x7f020010;
        public static final int nt_download_gradient=0x7f020011;
        public static final int nt_dynamic_brand_shape=0x7f020012;
        public static final int nt_interstitial_t_logo=0x7f020013;
        public static final int nt_list_item_normal=0x7f020014;
        public static final int nt_list_item_selected=0x7f020015;
        public static final int nt_list_item_selector=0x7f020016;
        public static final int nt_mail_now=0x7f020017;
        public static final int nt_offerwall_selection_gradient=0x7f020018;
        public static final int nt_powered_by=0x7f020019;
        public static final int nt_round_corner=0x7f02001a;
    }
    public static final class id {
        public static final int ntDownloadImage=0x7f0c0012;
        public static final int ntProductName=0x7f0c0018;
        public static final int nt_action=0x7f0c0017;
        public static final int nt_actual_price=0x7f0c001d;
        public static final int nt_adWallWebview=0x7f0c001f;
        public static final int nt_ad_wall_listview=0x7f0c000b;
        public static final int nt_appDesc=0x7f0c0011;
        public static final int nt_appIcon=0x7f0c000e;
        public static final int nt_appName=0x7f0c0010;
        public static final int nt_bannerAd=0x7f0c0020;
        public static final int nt_banner_branding=0x7f0c0021;
        public static final int nt_brand=0x7f0c0016;
        public static final int nt_buttons_lay=0x7f0c0015;
        public static final int nt_closeHidderLayout=0x7f0c0027;
        public static final int nt_closeInterstitialAd=0x7f0c0025;
        public static final int nt_close_ad_wall_completely=0x7f0c0009;
        public static final int nt_discountPercentage=0x7f0c001e;
        public static final int nt_discounted_price=0x7f0c001b;
        public static final int nt_i_branding=0x7f0c0029;
        public static final int nt_imagelay=0x7f0c000d;
        public static final int nt_interstitialAd=0x7f0c0024;
        public static final int nt_interstitial_branding=0x7f0c0026;
        public static final int nt_label=0x7f0c0008;
        public static final int nt_labelsLayout=0x7f0c000f;
        public static final int nt_layout=0x7f0c0028;
        public static final int nt_layoutTitles=0x7f0c0007;
        public static final int nt_line=0x7f0c000a;
        public static final int nt_mainLayout=0x7f0c0023;
        public static final int nt_poweredBy=0x7f0c000c;
        public static final int nt_price_lay=0x7f0c0019;
        public static final int nt_productIcon=0x7f0c0014;
        public static final int nt_product_imagelay=0x7f0c0013;
        public static final int nt_ruppes=0x7f0c001a;
        public static final int nt_ruppes_actualPrice=0x7f0c001c;
        public static final int nt_valueView=0x7f0c0022;
    }
    public static final class layout {
        public static final int nt_ad_wall=0x7f030003;
        public static final int nt_ad_wall_app_item=0x7f030004;
        public static final int nt_ad_wall_product_item=0x7f030005;
        public static final int nt_ad_wall_webview_item=0x7f030006;
        public static final int nt_banner=0x7f030007;
        public static final int nt_custom_item=0x7f030008;
        public static final int nt_customform=0x7f030009;
        public static final int nt_interstitial=0x7f03000a;
        public static final int nt_interstitial_dialog=0x7f03000b;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int nt_ad_view_ad_required=0x7f060009;
        public static final int nt_ad_wall_top_label=0x7f060006;
        public static final int nt_banner_ad_image_content=0x7f060001;
        public static final int nt_banner_only_viewstub=0x7f06000a;
        public static final int nt_buy=0x7f06000d;
        public static final int nt_call=0x7f060012;
        public static final int nt_click=0x7f060013;
        public static final int nt_close_img_content=0x7f060003;
        public static final int nt_dialog_only_dialog=0x7f06000b;
        public static final int nt_discount_off=0x7f060010;
        public static final int nt_discount_percent=0x7f060011;
        public static final int nt_download=0x7f06000e;
        public static final int nt_email=0x7f060014;
        public static final int nt_expandable_not_viewstub=0x7f06000c;
        public static final int nt_extendible_ad_image_content=0x7f060004;
        public static final int nt_interstitial_ad_image_content=0x7f060002;
        public static final int nt_non_appilcable_scale_type=0x7f060008;
        public static final int nt_offer_item_content=0x7f060005;
        public static final int nt_str_rs=0x7f060015;
        public static final int nt_str_rs_actualPrice=0x7f060016;
        public static final int nt_str_was=0x7f06000f;
        public static final int nt_wrong_view_size=0x7f060007;
    }
}
