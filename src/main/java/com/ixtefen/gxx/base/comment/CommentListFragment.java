/*
 * Shows the comments for one target inside a web-hosted fragment and routes each row interaction
 * to a server request, a dialog or another screen. refresh loads the first page of 20. Scrolling
 * to a trailing more-row, or tapping it, pages further top-level comments or one thread's replies
 * through loadMore. Two subscriptions are shared state: a full load cancels any page in flight,
 * and paging is skipped while either request runs. Results from the editor come back through
 * onActivityResult, which adds or updates rows and tells the CommentResultListener stored by
 * openCommentEditor.
 */
package com.ixtefen.gxx.base.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseWebFragment;
import com.ixtefen.gxx.base.WebViewHost;
import com.ixtefen.gxx.base.comment.edit.GGCommentEditActivity;
import com.ixtefen.gxx.base.comment.exception.CommentServerException;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.ui.ReportDialog;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.GMPlainCommentListView;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.OnCommentInteractListener;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;
import com.ixtefen.gxx.base.comment.lib.util.CountFormatter;
import com.ixtefen.gxx.base.comment.request.DeleteCommentRequest;
import com.ixtefen.gxx.base.comment.request.LikeCommentRequest;
import com.ixtefen.gxx.base.comment.request.LoadCommentsRequest;
import com.ixtefen.gxx.base.comment.request.LoadRepliesRequest;
import com.ixtefen.gxx.base.comment.request.ReportCommentRequest;
import com.ixtefen.gxx.base.navigation.NavigationHelper;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.server.Environment;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.ThemeUtils;

import java.util.List;

import rx.Subscription;

public class CommentListFragment extends BaseWebFragment implements OnCommentInteractListener {
  /**
   * Every request carries this id, and refresh does nothing while it is null or empty.
   */
  private String targetId;
  private CommentListAdapter adapter;
  private GMPlainCommentListView commentListView;
  private RecyclerView recyclerView;
  private ImageView loadingImage;
  private Animation loadingAnim;
  private LinearLayoutManager layoutManager;
  /**
   * Tracks the first-page load; while it is active, neither loadComments nor loadMore starts
   * another request.
   */
  private Subscription loadSubscription;
  /**
   * Tracks the current page request. The scroll listener and loadMore both check it, so only one
   * page loads at a time, and a new full load unsubscribes it.
   */
  private Subscription moreSubscription;
  /**
   * Set by openCommentEditor and told the editor's outcome in onActivityResult; a later call
   * replaces it.
   */
  private CommentListFragment.CommentResultListener listener;

  public CommentListFragment(WebViewHost parent) {
    super(parent);
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.com_ixtefen_gamecenter_page_comments);
    this.commentListView = (GMPlainCommentListView)this.findViewById(R.id.comment_list);
    this.loadingImage = (ImageView)this.findViewById(R.id.com_ixtefen_gamecenter_loading_image);
    this.loadingAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.com_ixtefen_gamecenter_progress_anim);
    this.commentListView.setBackgroundResource(ThemeUtils.resolveAttrResId(this.getContext(), R.attr.ggColorBgDefault));
    this.recyclerView = (RecyclerView)this.findViewById(R.id.gm_libcomment_rv_comment_list);
    this.layoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
    // setAdapter may run before the views exist, in which case it only stores the adapter; it is
    // attached here instead, together with this fragment as the row listener.
    if(this.adapter != null) {
      this.commentListView.setAdapter(this.adapter);
      this.commentListView.setOnCommentInteractListener(this);
    }

    // Paging starts by itself when the last item is fully visible and is a top-level more-row.
    // Example: with 21 items, position 20 must be completely visible and hold a
    // GMCommentMoreUIData. A reply more-row at the end is not paged this way.
    this.commentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(CommentListFragment.this.moreSubscription == null || CommentListFragment.this.moreSubscription.isUnsubscribed()) {
          LinearLayoutManager lm = (LinearLayoutManager)recyclerView.getLayoutManager();
          int lastCompletelyVisibleItem = lm.findLastCompletelyVisibleItemPosition();
          if(lastCompletelyVisibleItem == lm.getItemCount() - 1) {
            GMCommentUIData data = CommentListFragment.this.commentListView.getItem(lastCompletelyVisibleItem);
            if(data instanceof GMCommentMoreUIData) {
              CommentListFragment.this.onLoadMoreClick(data);
            }
          }
        }

      }
    });
    this.commentListView.setClickable(true);
  }

  public RecyclerView getRecyclerView() {
    return this.recyclerView;
  }

  /**
   * Forces a remote reload of the first page, replacing the current list.
   */
  public void refresh() {
    if(!TextUtils.isEmpty(this.targetId)) {
      this.loadComments(true);
    }
  }

  public void openCommentEditor(CommentListFragment.CommentResultListener listener) {
    this.listener = listener;
    // 798 is the request code of the comment editor
    GGCommentEditActivity.start(this.getActivity(), 798, this.targetId, null);
  }

  /**
   * Binds to the view only once onCreate has created it; otherwise onCreate binds it later.
   */
  public void setAdapter(CommentListAdapter adapter) {
    this.adapter = adapter;
    if(this.commentListView != null) {
      this.commentListView.setAdapter(this.adapter);
      this.commentListView.setOnCommentInteractListener(this);
    }

  }

  @Override
  protected void showLoading(boolean pending) {
    this.loadingImage.setVisibility(0);
    this.loadingImage.startAnimation(this.loadingAnim);
  }

  @Override
  protected void hideLoading() {
    this.loadingImage.clearAnimation();
    // 8 is View.GONE, so the hidden spinner takes no space.
    this.loadingImage.setVisibility(8);
  }

  /**
   * Returns true for request codes 798 and 799 to mark the result as handled, and false for any
   * other code.
   */
  @Override
  protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A reply opens its parent comment's thread rather than being
    // inserted into the top-level list. The listener gets the result even when it is null. Any
    // other outcome counts as cancelled.
    if(requestCode == 798) {
      if(resultCode == Activity.RESULT_OK && data != null) {
        GMCommentUIData result = data.getParcelableExtra("extra_result");
        if(result instanceof GMCommentReplyUIData) {
          GMCommentReplyUIData reply = (GMCommentReplyUIData)result;
          GGCommentActivity.start((Activity)this.getContext(), this.targetId, reply.parentCommentId, null, false, true);
        } else if(result != null) {
          this.commentListView.addComment(result);
        }

        if(this.listener != null) {
          this.listener.onResult(result);
        }

        return true;
      } else {
        if(this.listener != null) {
          this.listener.onCancelled();
        }

        return true;
      }
    } else if(requestCode == 799) {
      if(resultCode != Activity.RESULT_OK || data == null) {
        return true;
      }

      GMCommentUIData result1 = data.getParcelableExtra("extra_result");
      if(result1 != null) {
        this.commentListView.updateComment(result1);
      }

      return true;
    }

    return false;
  }

  @Override
  public void onAvatarClick(GMCommentUIData data) {
    this.openProfile(data.userId);
  }

  @Override
  public void onReplyUserClick(GMCommentUIData data) {
    if(data instanceof GMCommentReplyUIData) {
      long uid = ((GMCommentReplyUIData)data).replyToUserId;
      this.openProfile(uid);
    }

  }

  /**
   * Non-positive ids are ignored, so rows without a real user or reply target open nothing. The
   * profile page opens in a web view from a host chosen by environment, with the user id, the
   * app's language tag and the region as query parameters; for uid 42 the query starts
   * "?uid=42&lang=".
   */
  private void openProfile(long uid) {
    if(uid <= 0L) {
      return;
    }

    String base;
    if(Environment.isTestServer()) {
      base = "http://test.gameprofile.proxy.example/game_profile/";
    } else {
      base = "http://gameprofile.example/game_profile/";
    }

    String url = base + "?uid=" + uid + "&lang=" + LocaleManager.getLanguageTag(this.getContext()) + "&region=" + GuideFlags.getRegion();
    BasicWebViewActivity_.intent(this.getContext()).url(url).start();
  }

  @Override
  public void onLikeClick(final GMCommentUIData comment) {
    if(!GuideFlags.isLoggedIn()) {
      NavigationHelper.promptLogin(this.getContext());
    }

    // The liked flag picks the action and is captured before the request, so the success handler
    // flips this captured value. The count moves by one in the same direction, and its display
    // text is formatted again.
    final boolean liked = comment.liked;
    // 2 removes the like, 1 adds it
    int action = liked?2:1;
    LikeCommentRequest request = new LikeCommentRequest(this.targetId, comment.commentId, action);
    this.execute(request, new RequestSubscriber<Void>() {
      @Override
      public void onNext(Void result) {
        comment.liked = !liked;
        if(comment.liked) {
          ++comment.likeCount;
        } else {
          --comment.likeCount;
        }

        comment.likeCountText = CountFormatter.format(comment.likeCount);
        CommentListFragment.this.commentListView.updateComment(comment);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        // Server errors carry their own localized message; any other failure shows the generic
        // network error.
        if(e instanceof CommentServerException) {
          CommentListFragment.this.showToast(((CommentServerException)e).getErrorMessage(CommentListFragment.this.getContext()));
        } else {
          CommentListFragment.this.showToast(R.string.com_ixtefen_gamecenter_network_error);
        }

      }
    }, true);
  }

  @Override
  public void onLoadMoreClick(GMCommentUIData moreData) {
    this.loadMore(moreData);
  }

  /**
   * The delete request runs only after the user presses the dialog's positive button.
   */
  @Override
  public void onDeleteClick(final GMCommentUIData comment) {
    if(!GuideFlags.isLoggedIn()) {
      NavigationHelper.promptLogin(this.getContext());
    }

    (new MaterialDialog.Builder(this.getContext())).content(R.string.com_ixtefen_gamecenter_prompt_delete_comment).positiveText(R.string.com_ixtefen_gamecenter_label_delete).negativeText(R.string.com_ixtefen_gamecenter_label_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which) {
        CommentListFragment.this.deleteComment(comment);
      }
    }).show();
  }

  @Override
  public void onReportClick(final GMCommentUIData comment) {
    if(!GuideFlags.isLoggedIn()) {
      NavigationHelper.promptLogin(this.getContext());
    }

    // The chosen report type is sent with the comment author's user id, not the comment id.
    ReportDialog menu = new ReportDialog(this.getContext());
    menu.setOnReportListener(new ReportDialog.OnReportListener() {
      @Override
      public void onReport(int reportType) {
        CommentListFragment.this.reportComment(comment.userId, reportType);
      }
    });
    menu.show();
  }

  private void reportComment(long userId, int reportType) {
    // The spinner covers the request and is hidden on both success and error.
    this.showLoading(false);
    ReportCommentRequest report = new ReportCommentRequest(this.targetId, userId, reportType);
    this.execute(report, new RequestSubscriber<Void>() {
      @Override
      public void onNext(Void result) {
        CommentListFragment.this.hideLoading();
        CommentListFragment.this.showToast(R.string.com_ixtefen_gamecenter_label_connect_success);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        CommentListFragment.this.hideLoading();
        if(e instanceof CommentServerException) {
          CommentListFragment.this.showToast(((CommentServerException)e).getErrorMessage(CommentListFragment.this.getContext()));
        } else {
          CommentListFragment.this.showToast(R.string.com_ixtefen_gamecenter_network_error);
        }

      }
    }, true);
  }

  /**
   * Content may be styled text, so it is flattened to a String. Null stays null, and the menu's
   * own empty checks then skip sharing and copying.
   */
  @Override
  public void onCommentMenuClick(GMCommentUIData comment) {
    (new CommentActionMenu(this.getContext(), comment.content == null ? null : comment.content.toString(), comment.commentId)).show();
  }

  @Override
  public boolean onCommentLongClick(GMCommentUIData comment) {
    // A long press opens the same menu and returns true so the press counts as consumed.
    this.onCommentMenuClick(comment);
    return true;
  }

  @Override
  public void onCommentClick(GMCommentUIData comment) {
    // Opens the comment's thread with the same arguments used after posting a reply, except that
    // the last flag is false.
    GGCommentActivity.start((Activity)this.getContext(), this.targetId, comment.commentId, null, false, false);
  }

  @Override
  public void onImageClick(ImageView imageView, String url) {
    GGImagePreviewActivity.intent(this.getContext()).imageUrl(url).start(imageView);
  }

  private void deleteComment(final GMCommentUIData comment) {
    this.showLoading(false);
    DeleteCommentRequest request = new DeleteCommentRequest(this.targetId, comment.commentId, comment.userId);
    this.execute(request, new RequestSubscriber<Void>() {
      @Override
      public void onNext(Void result) {
        CommentListFragment.this.hideLoading();
        // The row is removed locally by id. If that empties the list, the empty view takes its
        // place.
        CommentListFragment.this.commentListView.removeComment(comment.commentId);
        if(CommentListFragment.this.commentListView.isEmpty()) {
          CommentListFragment.this.commentListView.showEmptyView(R.string.com_ixtefen_gamecenter_label_no_comments);
        }

      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        CommentListFragment.this.hideLoading();
        if(e instanceof CommentServerException) {
          CommentListFragment.this.showToast(((CommentServerException)e).getErrorMessage(CommentListFragment.this.getContext()));
        } else {
          CommentListFragment.this.showToast(R.string.com_ixtefen_gamecenter_network_error);
        }

      }
    }, true);
  }

  /**
   * Ignored while a first-page load is active. Requests 20 items from offset 0 and passes
   * forceRemote through. setData runs before the empty check, so a null or empty result still
   * clears the old rows before the empty view shows. The spinner is hidden on completion or on
   * error.
   */
  private void loadComments(boolean forceRemote) {
    if(this.loadSubscription == null || this.loadSubscription.isUnsubscribed()) {
      if(this.moreSubscription != null && !this.moreSubscription.isUnsubscribed()) {
        this.moreSubscription.unsubscribe();
      }

      this.showLoading(true);
      LoadCommentsRequest request = new LoadCommentsRequest(this.targetId, 0, 20, 0, forceRemote);
      this.loadSubscription = this.execute(request, new RequestSubscriber<List<GMCommentUIData>>() {
        @Override
        public void onNext(List<GMCommentUIData> result) {
          CommentListFragment.this.commentListView.setData(result);
          if(result == null || result.size() == 0) {
            CommentListFragment.this.commentListView.showEmptyView(R.string.com_ixtefen_gamecenter_label_no_comments);
          }

        }

        @Override
        public void onCompleted() {
          super.onCompleted();
          CommentListFragment.this.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
          CommentListFragment.this.hideLoading();
          // On failure, the list shows a network-error empty view in addition to the toast.
          CommentListFragment.this.commentListView.showEmptyView(R.string.com_ixtefen_gamecenter_label_discover_network_error);
          if(e instanceof CommentServerException) {
            CommentListFragment.this.showToast(((CommentServerException)e).getErrorMessage(CommentListFragment.this.getContext()));
          } else {
            CommentListFragment.this.showToast(R.string.com_ixtefen_gamecenter_network_error);
          }

        }
      }, true);
    }
  }

  /**
   * Clears the more-row's loading flag and redraws it so the user can retry after a failed page.
   * Any row that is not a top-level more-row is cast as a reply more-row.
   */
  private void resetLoadMore(GMCommentUIData cur) {
    if(cur instanceof GMCommentMoreUIData) {
      ((GMCommentMoreUIData)cur).loading = false;
    } else {
      ((GMCommentReplyMoreUIData)cur).loading = false;
    }

    this.commentListView.refreshComment(cur);
  }

  /**
   * Does nothing while a first-page load or another page is running. A top-level more-row pages
   * comments from its offset, with parent 0. A reply more-row pages its parent's replies and
   * passes its replyMode. Any other row is ignored. Example: a reply more-row with parentCommentId
   * 7 and offset 20 asks for 20 replies of comment 7, starting at offset 20.
   */
  private void loadMore(final GMCommentUIData lastMoreRow) {
    if(this.loadSubscription == null || this.loadSubscription.isUnsubscribed()) {
      if(this.moreSubscription == null || this.moreSubscription.isUnsubscribed()) {
        long parent = 0L;
        int offset = 0;
        if(lastMoreRow instanceof GMCommentMoreUIData) {
          offset = ((GMCommentMoreUIData)lastMoreRow).offset;
        } else {
          if(!(lastMoreRow instanceof GMCommentReplyMoreUIData)) {
            return;
          }

          GMCommentReplyMoreUIData request = (GMCommentReplyMoreUIData)lastMoreRow;
          parent = request.parentCommentId;
          offset = request.offset;
        }

        // A final copy lets the subscriber hand the parent to appendComments, where 0 means
        // top-level comments.
        final long parent1 = parent;
        RequestSubscriber<List<GMCommentUIData>> subscriber = new RequestSubscriber<List<GMCommentUIData>>() {
          @Override
          public void onNext(List<GMCommentUIData> result) {
            CommentListFragment.this.commentListView.appendComments(parent1, result, lastMoreRow.replyMode);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            CommentListFragment.this.resetLoadMore(lastMoreRow);
            if(e instanceof CommentServerException) {
              CommentListFragment.this.showToast(((CommentServerException)e).getErrorMessage(CommentListFragment.this.getContext()));
            } else {
              CommentListFragment.this.showToast(R.string.com_ixtefen_gamecenter_network_error);
            }

          }
        };
        LoadCommentsRequest request1;
        // Parent 0 selects the top-level request, which never forces a remote load; otherwise the
        // replies of that parent are requested.
        if(parent == 0L) {
          request1 = new LoadCommentsRequest(this.targetId, offset, 20, 0, false);
          this.moreSubscription = this.execute(request1, subscriber, true);
        } else {
          LoadRepliesRequest request2 = new LoadRepliesRequest(this.targetId, parent, offset, 20, lastMoreRow.replyMode);
          this.moreSubscription = this.execute(request2, subscriber, true);
        }
      }
    }
  }

  /**
   * Receives the editor's outcome: onResult with the result read from the returned data, which may
   * be null, or onCancelled when the editor returns anything but a successful result with data.
   */
  public interface CommentResultListener {
    void onResult(GMCommentUIData comment);

    void onCancelled();
  }
}
