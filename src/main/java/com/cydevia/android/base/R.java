package com.cydevia.android.base;

public final class R {
    public static final class attr {
        public static final int actionModeShareDrawable=0x7f0100aa;
    }
    public static final class color {
        public static final int bright_foreground_material_dark=0x7f0d001d;
    }
    public static final class drawable {
        public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
    }
    public static final class id {
        public static final int additional_field_panel=0x7f0f007d;
        public static final int agreement_privacy_policy=0x7f0f007a;
        public static final int agreement_terms=0x7f0f0078;
        public static final int b_agree=0x7f0f007c;
        public static final int b_signin=0x7f0f007e;
        public static final int b_tryout=0x7f0f0082;
        public static final int btnContinue=0x7f0f0096;
        public static final int btnRecoverPassword=0x7f0f0091;
        public static final int container_privacy=0x7f0f007b;
        public static final int container_terms=0x7f0f0079;
        public static final int date_picker=0x7f0f00c9;
        public static final int et_email=0x7f0f00cb;
        public static final int et_password=0x7f0f00cc;
        public static final int logo=0x7f0f0081;
        public static final int number_picker=0x7f0f00cd;
        public static final int padding_bottom=0x7f0f0089;
        public static final int refresh=0x7f0f0174;
        public static final int resetForm=0x7f0f008f;
        public static final int signin_email=0x7f0f0086;
        public static final int signin_facebook=0x7f0f0084;
        public static final int signin_twitter=0x7f0f0085;
        public static final int successForm=0x7f0f0093;
        public static final int time_picker=0x7f0f00ca;
        public static final int tv_createNewAccount=0x7f0f0087;
        public static final int tv_description=0x7f0f00ba;
        public static final int tv_guest=0x7f0f0088;
        public static final int tv_link=0x7f0f007f;
        public static final int txtEmail=0x7f0f0092;
        public static final int webView=0x7f0f0172;
    }
    public static final class layout {
        public static final int activity_agreement=0x7f04001a;
        public static final int activity_login=0x7f04001b;
        public static final int activity_login_guest=0x7f04001c;
        public static final int activity_login_select_method2=0x7f04001e;
        public static final int activity_reset_password=0x7f040022;
        public static final int common_item_list=0x7f040033;
        public static final int form_input__datetime=0x7f04003f;
        public static final int form_input__drop_down=0x7f040040;
        public static final int form_input__numberpicker=0x7f040042;
        public static final int form_input__space=0x7f040044;
        public static final int form_input__text_field=0x7f040046;
        public static final int preference_list_fragment=0x7f04007d;
        public static final int webview=0x7f040098;
    }
    public static final class menu {
        public static final int bootstrap=0x7f110001;
    }
    public static final class raw {
        public static final int mobile_app_privacy_policy=0x7f070002;
        public static final int mobile_app_terms_of_service=0x7f070003;
    }
    public static final class string {
        public static final int abc_activity_chooser_view_see_all=0x7f080005;
        public static final int abc_shareactionprovider_share_with=0x7f08000c;
        public static final int abc_shareactionprovider_share_with_application=0x7f08000d;
        public static final int app_name=0x7f080057;
        public static final int error_email_not_registered=0x7f080088;
        public static final int error_enter_valid_email=0x7f080089;
        public static final int error_loading_data=0x7f08008b;
        public static final int error_login_authentication_failed=0x7f08008c;
        public static final int error_password_minlength=0x7f080094;
        public static final int error_password_restriction=0x7f080095;
        public static final int error_required=0x7f080096;
        public static final int error_timeout=0x7f080098;
        public static final int error_username_already_taken=0x7f080099;
        public static final int geofence_not_available=0x7f0800a6;
        public static final int geofence_too_many_geofences=0x7f0800a7;
        public static final int geofence_too_many_pending_intents=0x7f0800a8;
        public static final int geofence_transition_entered=0x7f0800a9;
        public static final int geofence_transition_exited=0x7f0800aa;
        public static final int geofence_transition_invalid_type=0x7f0800ab;
        public static final int label_email_address=0x7f0800bd;
        public static final int label_password=0x7f0800be;
        public static final int message_auth_failed=0x7f0800cd;
        public static final int message_auth_failed_new_account=0x7f0800ce;
        public static final int message_invalid_data_exists=0x7f0800d0;
        public static final int message_need_to_confirm_email=0x7f0800d1;
        public static final int message_not_valid_number=0x7f0800d2;
        public static final int message_not_valid_text=0x7f0800d3;
        public static final int message_required=0x7f0800d5;
        public static final int message_saving=0x7f0800d6;
        public static final int message_signing_in=0x7f0800d7;
        public static final int message_signing_up=0x7f0800d8;
        public static final int message_signup_description=0x7f0800d9;
        public static final int message_tryout_description=0x7f0800da;
        public static final int privacy_policy=0x7f080103;
        public static final int save=0x7f08011b;
        public static final int sign_in=0x7f080125;
        public static final int sign_up=0x7f080127;
        public static final int terms_of_service=0x7f080130;
        public static final int unknown_geofence_error=0x7f080138;
        public static final int unknown_geofence_transition=0x7f080139;
        public static final int update_profile=0x7f08013a;
    }
}
