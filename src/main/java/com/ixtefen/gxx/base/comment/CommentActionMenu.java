/*
 * Drives the popup menu for one comment. The dialog registers itself as its own click listener, so
 * each menu choice runs one of the three handlers against the text and id captured at
 * construction. Sharing in-app needs both non-empty text and a positive id. Sharing to Facebook
 * and copying need only non-empty text.
 */
package com.ixtefen.gxx.base.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.comment.lib.ui.CommentMenuDialog;
import com.ixtefen.gxx.base.navigation.NavigationHelper;
import com.ixtefen.gxx.base.share.FacebookShareHandlerActivity;

public class CommentActionMenu extends CommentMenuDialog implements CommentMenuDialog.OnMenuClickListener {
  private final String content;
  private final long commentId;

  public CommentActionMenu(Context context, String content, long commentId) {
    super(context);
    this.content = content;
    this.commentId = commentId;
    this.setOnMenuClickListener(this);
  }

  @Override
  public void onShareInApp() {
    if(!TextUtils.isEmpty(this.content) && this.commentId > 0L) {
      NavigationHelper.shareInApp(this.getContext(), this.commentId, this.content);
    }
  }

  @Override
  public void onShareFacebook() {
    if(TextUtils.isEmpty(this.content)) {
      return;
    }

    // The three empty strings fill the share call's remaining arguments; only the comment text is
    // passed.
    FacebookShareHandlerActivity.share(this.getContext(), this.content, "", "", "");
  }

  @Override
  public void onCopy() {
    if(TextUtils.isEmpty(this.content)) {
      return;
    }

    // "clipboard" is the standard clipboard service name, and the label of the clip is left empty.
    ClipboardManager clipboard = (ClipboardManager)this.getContext().getSystemService("clipboard");
    android.content.ClipData clip = ClipData.newPlainText("", this.content);
    clipboard.setPrimaryClip(clip);
    // The success message needs a BaseActivity. When the dialog's context is a wrapper, its base
    // context is checked one level down; if neither is a BaseActivity, the text is still copied
    // but nothing is shown.
    Context context = this.getContext();
    if(context instanceof BaseActivity) {
      ((BaseActivity)context).showMessage(R.string.com_ixtefen_gamecenter_label_copy_success);
    } else if(context instanceof ContextWrapper) {
      Context baseContext = ((ContextWrapper)context).getBaseContext();
      if(baseContext instanceof BaseActivity) {
        ((BaseActivity)baseContext).showMessage(R.string.com_ixtefen_gamecenter_label_copy_success);
      }
    }

  }
}
