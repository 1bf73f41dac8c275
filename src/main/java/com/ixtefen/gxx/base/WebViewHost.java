package com.ixtefen.gxx.base;

/**
 * The screen that hosts page controllers (BaseWebFragment): it gives them their activity and hands
 * on its lifecycle and activity results to the ones added.
 */
public interface WebViewHost {
    BaseActivity getActivity();

    void addWebFragment(BaseWebFragment fragment);

    void removeWebFragment(BaseWebFragment fragment);
}
