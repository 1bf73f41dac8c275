package com.ixtefen.gxx.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.commons.widget.ProgressDialog;
import com.ixtefen.gxx.commons.widget.SwipeCloseLayout;
import com.logging.core.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the login check, the loading dialog, messages and the subscriptions
 * to tasks, which end with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements WebViewHost {
    protected final BaseActivity activity = this;
    protected final Context context = this;
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    protected View rootView;
    private ProgressDialog progressDialog;
    /** The page controllers (BaseWebFragment) this screen hosts; they follow its lifecycle. */
    private final List<BaseWebFragment> webFragments = new ArrayList<>();

    /** Screens show the app's language (LocaleManager), not the system's. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        if (isEdgeToEdge()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        ActivityStack.push(this);
        if (requiresLogin() && !GuideFlags.isLoggedIn()) {
            // a screen that needs a session sends a signed-out user to the login screen instead
            GGLoginActivity_.intent(this).start();
            finish();
        }
    }

    /** Sets this screen's theme; runs before the content is built. The manifest's theme by default. */
    protected void applyTheme() {
    }

    /** Content drawn behind the status bar; views that fit system windows keep clear of it. */
    protected boolean isEdgeToEdge() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons on the light theme, light ones on the dark theme. */
    protected void applyStatusBarStyle() {
        ThemeUtils.setLightStatusBarFlag(this, ThemeUtils.isDarkThemeEnabled());
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void addWebFragment(BaseWebFragment fragment) {
        webFragments.add(fragment);
    }

    @Override
    public void removeWebFragment(BaseWebFragment fragment) {
        webFragments.remove(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseWebFragment fragment : new ArrayList<>(webFragments)) {
            fragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (BaseWebFragment fragment : new ArrayList<>(webFragments)) {
            fragment.onPause();
        }
        super.onPause();
    }

    /** Results go to the hosted page controllers first; the first that takes one ends it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseWebFragment fragment : new ArrayList<>(webFragments)) {
            if (fragment.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    /** A permission request that was granted in full goes on in onPermissionGranted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (grantResults.length > 0) {
            onPermissionGranted(requestCode);
        }
    }

    /** Called when the permissions asked for with this request code were granted. */
    protected void onPermissionGranted(int requestCode) {
    }

    @Override
    protected void onDestroy() {
        for (BaseWebFragment fragment : new ArrayList<>(webFragments)) {
            fragment.onDestroy();
        }
        subscriptions.unsubscribe();
        hideLoading();
        ActivityStack.pop(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(View view) {
        if (isSwipeBackEnabled()) {
            // A rightward drag of the content closes the screen.
            SwipeCloseLayout swipeLayout = new SwipeCloseLayout(this);
            swipeLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            super.setContentView(swipeLayout);
        } else {
            super.setContentView(view);
        }
        rootView = view;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rootView = findViewById(android.R.id.content);
    }

    @Override
    public void onBackPressed() {
        if (allowBackPress()) {
            super.onBackPressed();
        }
    }

    protected boolean requiresLogin() {
        return true;
    }

    protected boolean allowBackPress() {
        return true;
    }

    public AppComponent getAppComponent() {
        return AppComponent.get(this);
    }

    public <T> Subscription subscribe(BaseTask<T> task, Subscriber<? super T> subscriber) {
        return subscribe(task.execute(getAppComponent()).subscribeOn(AppSchedulers.IO), subscriber);
    }

    public <T> Subscription subscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        Subscription subscription = observable.observeOn(AppSchedulers.MAIN).subscribe(subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Runs the task with the loading dialog shown until it ends; a null subscriber ignores the
     * result.
     */
    public <T> Subscription sendRequest(BaseTask<T> task, final Subscriber<? super T> subscriber, boolean showLoading) {
        if (showLoading) {
            showLoading(false);
        }
        return subscribe(task, new RequestSubscriber<T>() {
            @Override
            public void onCompleted() {
                hideLoading();
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                if (subscriber != null) {
                    subscriber.onError(e);
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onNext(T t) {
                if (subscriber != null) {
                    subscriber.onNext(t);
                }
            }
        });
    }

    public <T> Subscription sendRequest(BaseTask<T> task, Subscriber<? super T> subscriber) {
        return sendRequest(task, subscriber, true);
    }

    /**
     * Runs the task; unbound, it runs to its end even after the screen is gone (its subscriber
     * then must not hold the screen), as a task started from onDestroy does.
     */
    public <T> Subscription executeTask(BaseTask<T> task, Subscriber<? super T> subscriber, boolean bound) {
        if (bound) {
            return subscribe(task, subscriber);
        }
        return task.execute(getAppComponent()).subscribeOn(AppSchedulers.IO).observeOn(AppSchedulers.MAIN).subscribe(subscriber);
    }

    public void showLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setDismissable(cancelable);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismissSafely();
        }
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /** Tells the user of an error, by its message. */
    public void showError(int resId) {
        showMessage(resId);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void log(String message, Object... args) {
        Logger.d("[" + getClass().getSimpleName() + "] " + message, args);
    }
}
