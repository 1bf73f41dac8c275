/*
 * Renames a buddy on top of TextInputActivity. onCreate installs this instance's
 * OnViewChangedNotifier and reads the extras before super.onCreate, so the parent sees the title,
 * initial text and limits. The setContentView that super.onCreate triggers then calls
 * onViewChanged to bind the input field. A submitted name goes out as CMD_BUDDY_RENAME with the
 * target uid. On success the activity finishes with RESULT_OK and the new name under
 * CURRENT_NAME_EXTRA.
 */
package com.ixtefen.gxx.profile.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.common.TextInputActivity;
import com.ixtefen.gxx.commons.widget.GGEditText;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The rename screen the profile opens: TextInputActivity with the extras its caller sets, binding
 * the input field by id; saving sends the buddy's new remark over TCP and finishes with RESULT_OK.
 */
public final class GGRenameActivity_ extends TextInputActivity implements HasViews, OnViewChangedListener {
    public static final String TARGET_ID_EXTRA = "targetId";
    public static final String CURRENT_NAME_EXTRA = "currentName";

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    long targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so only views set
        // during this onCreate reach this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This must run before super.onCreate, which builds the screen from these fields.
        injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id reads as 0.
            targetId = extras.getLong(TARGET_ID_EXTRA);
            // Each read here keeps the field's current value when its key is absent, so the
            // parent's defaults survive a partial intent.
            initialText = extras.getString(CURRENT_NAME_EXTRA, initialText);
            title = extras.getString("title", title);
            allowEmpty = extras.getBoolean("allowEmpty", allowEmpty);
            // The "maxLength" extra fills maxBytes.
            maxBytes = extras.getInt("maxLength", maxBytes);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Both overloads notify after the layout is attached, so the lookup in onViewChanged can
        // find the input field.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        inputField = (GGEditText) hasViews.internalFindViewById(R.id.com_ixtefen_gamecenter_input_text);
        // This runs after inputField is assigned, since the setup works on that field.
        setupInputField();
    }

    @Override
    protected void onInputSubmitted(final String input) {
        BuddyRequest body = new BuddyRequest.Builder().uid(targetId).rename(input).build();
        // The rename reply has no body adapter in TcpResponse, so success is known only from the
        // header result. A non-success result arrives as an error.
        sendRequest(new TcpRequest(Constant.Command.CMD_BUDDY_RENAME.getValue(), body), new RequestSubscriber<TcpResponse>() {
            @Override
            public void onNext(TcpResponse response) {
                // The launching intent is reused as the result data, with its currentName extra
                // replaced by the submitted text.
                setResult(RESULT_OK, getIntent().putExtra(CURRENT_NAME_EXTRA, input));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
            }
        }, true);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GGRenameActivity_.class);
        }

        public IntentBuilder_ targetId(long targetId) {
            return super.extra(TARGET_ID_EXTRA, targetId);
        }

        public IntentBuilder_ isBuddy(boolean isBuddy) {
            return super.extra("isBuddy", isBuddy);
        }

        public IntentBuilder_ currentName(String currentName) {
            return super.extra(CURRENT_NAME_EXTRA, currentName);
        }

        public IntentBuilder_ allowEmpty(boolean allowEmpty) {
            return super.extra("allowEmpty", allowEmpty);
        }

        public IntentBuilder_ maxLength(int maxLength) {
            return super.extra("maxLength", maxLength);
        }

        public IntentBuilder_ showCounter(boolean showCounter) {
            return super.extra("showCounter", showCounter);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive the result. Other contexts start the screen
            // plainly, and requestCode is unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
