/*
 * Bubble-style dialog that lists games as a vertical column of text rows and reports the id of the
 * tapped game. onCreate pads the content and sets the bubble pointer margin and the dividers, then
 * populateGames builds one row per GameOption through createGameView. The row for selectedGameId
 * is drawn red. Tapping a row dismisses the dialog and then calls the listener.
 */
package com.ixtefen.gxx.game.forum.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.BubbleDialog;
import com.ixtefen.gxx.commons.widget.BubbleLayout;
import com.ixtefen.gxx.commons.widget.GGTextView;

import java.util.List;

public class GameSelectDialog extends BubbleDialog {

  private final Context context;
  private LinearLayout gameListLayout;
  private List<GameOption> games;
  private long selectedGameId;
  private GameSelectListener listener;
  /**
   * Set from getContext(), which works here because field initialisers run after the
   * super(context) call returns. The same value pads each row and insets the dividers.
   */
  private final int itemPadding = getContext().getResources()
      .getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_item_horizontal_padding);

  public GameSelectDialog(Context context, List<GameOption> games, long selectedGameId, GameSelectListener listener) {
    super(context);
    this.context = context;
    this.games = games;
    this.selectedGameId = selectedGameId;
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the existing left and right padding and sets top and bottom to three base spacing
    // units.
    contentFrame.setPadding(contentFrame.getPaddingLeft(), 3 * Dimens.BASE_SPACING, contentFrame.getPaddingRight(),
        3 * Dimens.BASE_SPACING);
    bubble.setTriMargin(Dimens.dpToPx(10));
    // The view added by inflateContent must contain R.id.layout_container as a LinearLayout,
    // because it is found and cast here.
    gameListLayout = (LinearLayout) findViewById(R.id.layout_container);
    final Drawable dividerDrawable = getContext().getResources().getDrawable(
        ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorDividerDialog));
    gameListLayout.setDividerDrawable(dividerDrawable);
    gameListLayout.setDividerPadding(itemPadding);
    gameListLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    populateGames();
  }

  private void populateGames() {
    // Clearing first means a repeat call rebuilds the list instead of adding duplicates; rows
    // follow the order of games.
    gameListLayout.removeAllViews();
    for (final GameOption option : games
        ) {
      TextView gameView = createGameView(option);
      gameListLayout.addView(gameView);
    }
  }

  private TextView createGameView(final GameOption option) {
    final GGTextView gameTextView = new GGTextView(context);
    gameTextView.setTextAppearance(context, R.style.Text_Singleline);
    // Rows are matched by id, so if several options share selectedGameId they are all highlighted,
    // and if none match, no row is.
    if (option.gameId == selectedGameId) {
      gameTextView.setTextColor(context.getResources().getColor(R.color.com_ixtefen_gamecenter_text_red));
    }
    gameTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    gameTextView.setText(option.gameName);
    gameTextView.setGravity(Gravity.CENTER);
    gameTextView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
    gameTextView.setMinHeight(Dimens.dpToPx(54));
    gameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
    gameTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The dialog is dismissed before the listener is notified; with a null listener it just
        // closes without a selection.
        dismiss();
        if (listener != null) {
          listener.onGameSelected(option.gameId);
        }
      }
    });
    return gameTextView;
  }

  @Override
  protected void inflateContent(BubbleLayout parent) {
    parent.addView(LayoutInflater.from(getContext())
        .inflate(R.layout.com_ixtefen_gamecenter_dialog_forum_game_select_bubble, null));
    parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  protected int getAnchorPost() {
    return 2;
  }

  public static class GameOption {
    long gameId;
    String gameName;

    public GameOption(long gameId, String gameName) {
      this.gameId = gameId;
      this.gameName = gameName;
    }
  }

  public interface GameSelectListener {
    void onGameSelected(long gameId);
  }

}
