package com.ixtefen.gxx.forward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.chat.data.ChatUIData;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The forward screen in its smallest form: shows the message handed in and returns RESULT_OK when
 * the user sends it, RESULT_CANCELED when the user leaves.
 */
public final class GGForwardActivity_ extends BaseActivity {
    public static final String CHAT_DATA_EXTRA = "chatData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_forward);
        ChatUIData chatData = (ChatUIData) getIntent().getSerializableExtra(CHAT_DATA_EXTRA);
        ((TextView) findViewById(R.id.com_ixtefen_gamecenter_forward_preview)).setText(chatData == null ? null : chatData.getPreview());
        findViewById(R.id.com_ixtefen_gamecenter_forward_send).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGForwardActivity_.class);
        }

        public IntentBuilder_ chatData(ChatUIData chatData) {
            return super.extra(CHAT_DATA_EXTRA, chatData);
        }

        public IntentBuilder_ fromExternalApp(boolean fromExternalApp) {
            return super.extra("fromExternalApp", fromExternalApp);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
