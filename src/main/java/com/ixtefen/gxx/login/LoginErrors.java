/*
 * Maps string error codes from server replies to message resources for login screens, and decides
 * when to open the captcha screen.
 */
package com.ixtefen.gxx.login;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;

public class LoginErrors {
    public static boolean isSuccessCode(String errorCode) {
        // Only the exact string "0" counts as success; null and every other value do not.
        return "0".equals(errorCode);
    }

    public static void showLoginError(BaseActivity activity, String error) {
        // An error_captcha shows its message and then falls through to open the captcha screen
        // under request code 26403. An error_require_captcha opens that screen without any
        // message, and every other code only shows a message.
        switch (error) {
            case "error_captcha":
                activity.showMessage(LoginErrors.getErrorMessageRes(error));
                // a wrong captcha asks for a new one as well
            case "error_require_captcha":
                GGCaptchaActivity_.intent(activity).startForResult(26403);
                break;
            default:
                activity.showMessage(LoginErrors.getErrorMessageRes(error));
                break;
        }
    }

    public static int getErrorMessageRes(String error) {
        // Codes are compared exactly. Several codes share a message, for example
        // error_mobile_invalid and error_mobile_no, and any unlisted code returns the same generic
        // server message as error_params.
        if (error.equals("error_params")) {
            return R.string.gg_error_server;
        } else if (error.equals("error_username_existed")) {
            return R.string.com_ixtefen_gamecenter_error_username_existed;
        } else if (error.equals("error_username_invalid")) {
            return R.string.com_ixtefen_gamecenter_username_invalid;
        } else if (error.equals("error_email_existed")) {
            return R.string.com_ixtefen_gamecenter_error_email_existed;
        } else if (error.equals("error_email_invalid")) {
            return R.string.com_ixtefen_gamecenter_error_email_format_incorrect;
        } else if (error.equals("error_password_invalid")) {
            return R.string.com_ixtefen_gamecenter_password_invalid;
        } else if (error.equals("error_mobile_no")) {
            return R.string.com_ixtefen_gamecenter_error_mobile_no;
        } else if (error.equals("error_mobile_bind_limit")) {
            return R.string.com_ixtefen_gamecenter_error_mobile_bind_limit;
        } else if (error.equals("error_mobile_existed")) {
            return R.string.com_ixtefen_gamecenter_error_mobile_already_register;
        } else if (error.equals("error_mobile_invalid")) {
            return R.string.com_ixtefen_gamecenter_error_mobile_no;
        } else if (error.equals("error_mobile_connected")) {
            return R.string.com_ixtefen_gamecenter_error_mobile_already_register;
        } else if (error.equals("error_captcha")) {
            return R.string.com_ixtefen_gamecenter_error_captcha;
        } else if (error.equals("error_otp_send_limit")) {
            return R.string.com_ixtefen_gamecenter_error_otp_send_limit;
        } else if (error.equals("error_otp_expired")) {
            return R.string.com_ixtefen_gamecenter_error_otp_expired;
        } else if (error.equals("error_otp")) {
            return R.string.com_ixtefen_gamecenter_error_otp_error;
        } else {
            return R.string.gg_error_server;
        }
    }
}
