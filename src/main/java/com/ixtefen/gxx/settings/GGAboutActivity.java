/*
 * Shows the About settings screen: a toolbar activity whose content comes from the about layout
 * and is then filled in by bindContent with a version line and a paragraph of tappable legal
 * links. bindContent reads the view fields, so they must be assigned from the inflated layout
 * before it runs. Each link is a TOSUrlSpan that opens its URL in BasicWebViewActivity_, and
 * onStart logs a view event on every start.
 */
package com.ixtefen.gxx.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.widget.GGTextView;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;

public class GGAboutActivity extends BaseToolbarActivity {

    /**
     * Assigned from the inflated layout before bindContent runs; until then they are null, and
     * bindContent dereferences the three text views.
     */
    GGTextView versionText;
    GGTextView appInfoText;
    GGTextView tosText;
    ImageView logoImage;

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new AboutViewFactory(this);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_label_about);
    }

    /**
     * Builds the legal text in one SpannableStringBuilder. With a non-empty committee terms URL
     * the pieces run terms link, ", ", privacy link, notice_3, committee link; with an empty one
     * they run terms link, notice_3, privacy link.
     */
    void bindContent() {
        versionText.setText(getString(R.string.com_ixtefen_gamecenter_label_formatted_version, "2.4.6.107"));
        appInfoText.setVisibility(View.GONE);

        // Without LinkMovementMethod, taps on the text never reach the spans' onClick.
        tosText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        {
            CharSequence text = getString(R.string.com_ixtefen_gamecenter_label_sign_up_notice_2);
            SpannableString content = new SpannableString(text);
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text appended after it, so
            // only this piece is tappable.
            content.setSpan(new TOSUrlSpan(LocaleManager.getTermsUrl(this)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(content);
        }
        String committeeTermsUrl = LocaleManager.getBrTermsUrl(this);
        if (!TextUtils.isEmpty(committeeTermsUrl)) {
            builder.append(", ");
        } else {
            builder.append(getString(R.string.com_ixtefen_gamecenter_label_sign_up_notice_3));
        }
        {
            CharSequence text = getString(R.string.com_ixtefen_gamecenter_label_sign_up_notice_4);
            SpannableString content = new SpannableString(text);
            content.setSpan(new TOSUrlSpan(LocaleManager.getPrivacyUrl(this)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(content);
        }

        if (!TextUtils.isEmpty(committeeTermsUrl)) {
            builder.append(getString(R.string.com_ixtefen_gamecenter_label_sign_up_notice_3));
            CharSequence text = getString(R.string.com_ixtefen_gamecenter_label_sign_up_notice_5_tw_only);
            SpannableString content = new SpannableString(text);
            content.setSpan(new TOSUrlSpan(committeeTermsUrl), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(content);
        }

        tosText.setText(builder);

    }


    /**
     * URLSpan is Parcelable, so lint expects a CREATOR on subclasses; the annotation silences that
     * warning. As an inner class the span reaches the activity's context for clicks and colors.
     */
    @SuppressLint("ParcelCreator")
    private class TOSUrlSpan extends URLSpan {

        public TOSUrlSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View view) {
            // Replaces URLSpan's default view intent: the span's URL opens in
            // BasicWebViewActivity_.
            BasicWebViewActivity_.intent(context)
                    .url(getURL())
                    .start();
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Drawn gray and underlined in place of the default link color.
            textPaint.setColor(ContextCompat.getColor(context, R.color.com_ixtefen_gamecenter_default_gray));
            textPaint.setUnderlineText(true);
        }
    }

    private static class AboutViewFactory extends ContentViewFactory {

        public AboutViewFactory(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null parent, the root's layout_ attributes are not applied against any
            // container here.
            return inflater.inflate(R.layout.com_ixtefen_gamecenter_activity_setting_about, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen logs the view again.
        AnalyticsReporter.reportEvent(this, "settings_about", "view");
    }
}
