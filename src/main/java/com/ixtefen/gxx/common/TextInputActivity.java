/*
 * Base for a screen that edits one text field and hands the result to onInputSubmitted. A subclass
 * sets title, initialText and the input flags, assigns inputField, and then calls setupInputField.
 * From there a text watcher normalises each edit and recomputes saveEnabled, which the options
 * menu reads to enable or disable the save item. Input can be submitted from the keyboard's GO
 * action or from the save item, and both paths trim the text when trimInput is set.
 */
package com.ixtefen.gxx.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.commons.util.KeyboardUtils;
import com.ixtefen.gxx.commons.util.StringUtils;
import com.ixtefen.gxx.commons.widget.GGEditText;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;

public abstract class TextInputActivity extends BaseToolbarActivity {

    protected String title = "";
    protected String initialText = "";
    protected boolean singleLine = true;
    protected boolean allowEmpty = false;
    protected boolean trimInput = true;
    /**
     * This is a limit on bytes rather than characters. With 31 bytes, 31 ASCII letters fit, but a
     * 32nd letter triggers truncation.
     */
    protected int maxBytes = 31;

    protected GGEditText inputField;
    /**
     * Starts false, so save stays disabled until the text differs from initialText and is
     * non-empty.
     */
    private boolean saveEnabled = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            submitInput();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.action_save);
        if(saveItem != null){
            saveItem.setEnabled(saveEnabled);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new InputViewFactory(this);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(title);
    }

    /**
     * inputField must already be assigned; this method dereferences it right away.
     */
    protected void setupInputField() {
        inputField.setImeOptions(EditorInfo.IME_ACTION_GO);
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO){
                    String input = inputField.getText().toString();
                    if(trimInput){
                        input = input.trim();
                    }
                    // Empty input is swallowed by returning true, so the GO key press is consumed
                    // but nothing is submitted.
                    if(!allowEmpty && TextUtils.isEmpty(input)){
                        return true;
                    }
                    onInputSubmitted(input);
                    return true;
                }
                return false;
            }
        });

        inputField.setSingleLine(singleLine);

        inputField.requestFocus();

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                updateSaveState(input);
                // setText runs afterTextChanged again with "a\nb" now "a b". Returning here lets
                // that second pass do the byte check.
                if(singleLine) {
                    if (input.contains("\r\n") || input.contains("\n")) {
                        String removedNewLine = input.replace("\r\n", " ").replace("\n", " ");
                        inputField.setText(removedNewLine);
                        return;
                    }
                }
                // getBytes uses the platform default charset, while the cut is made by
                // truncateUtf8 at maxBytes.
                if (maxBytes - input.getBytes().length < 0) {
                    String truncatedString = StringUtils.truncateUtf8(input, maxBytes);
                    inputField.setText(truncatedString);
                    // setText resets the cursor, so it is moved back to the end of the text.
                    inputField.setSelection(inputField.getText().length());
                }
            }
        });

        // add initial text
        if(!TextUtils.isEmpty(initialText)){
            inputField.setText(initialText);
            inputField.setSelection(inputField.getText().length());
        }
    }

    private void updateSaveState(String input) {
        // The comparison with initialText uses the untrimmed input. With initialText "abc" and
        // input "abc ", save is enabled even though trimming would give "abc".
        boolean inputEmpty = !allowEmpty && TextUtils.isEmpty(trimInput ? input.trim() : input);
        saveEnabled = (initialText==null || !initialText.equals(input)) && !inputEmpty;
        // Invalidating the menu makes onPrepareOptionsMenu run again and apply the new flag.
        supportInvalidateOptionsMenu();
    }

    protected abstract void onInputSubmitted(String input);

    /**
     * No empty check is made here. This path relies on the save item being disabled when the input
     * is empty.
     */
    protected void submitInput(){
        String input = inputField.getText().toString();
        onInputSubmitted(trimInput ? input.trim() : input);
    }

    private static class InputViewFactory extends ContentViewFactory {

        public InputViewFactory(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.com_ixtefen_gamecenter_activity_me_input, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen is paused, including when it is left.
        KeyboardUtils.hideKeyboard(this);
    }
}
