/*
 * Two fluent builders make and show platform AlertDialogs. Their setters store values and return
 * the builder, and show() builds, displays and returns a new dialog from those values each time it
 * is called. The alert builder reports button taps to an AlertButtonListener and can colour its
 * title and put drawables around the message. The input builder hands the field's text to an
 * InputConfirmListener, and only when the positive button is tapped.
 */
package com.ixtefen.gxx.commons.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The app's dialogs: a message alert with up to two buttons, and a one-line text input.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** Told which alert button was tapped. */
    public interface AlertButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /** Gets the text of an input dialog when its positive button is tapped. */
    public interface InputConfirmListener {
        void onConfirm(CharSequence text);
    }

    public static class AlertDialogBuilder {
        private final Context context;
        private CharSequence title;
        /**
         * A colour resource id. The default of 0 leaves the title in the theme's colour.
         */
        private int titleColorRes;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean cancelable = true;
        private AlertButtonListener listener;
        /**
         * Stays null until setCompoundDrawables is called, and while it is null show() leaves the
         * message view alone.
         */
        private int[] compoundDrawables;
        private int drawablePadding;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(int titleRes) {
            // The string is resolved at once, so the title is fixed when this is called, not when
            // the dialog is shown.
            this.title = context.getString(titleRes);
            return this;
        }

        public AlertDialogBuilder setTitleColor(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textRes) {
            return setPositiveButton(context.getString(textRes));
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setListener(AlertButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /** Drawable resources (0 for none) around the message: left, top, right, bottom. */
        public AlertDialogBuilder setCompoundDrawables(int left, int top, int right, int bottom) {
            this.compoundDrawables = new int[]{left, top, right, bottom};
            return this;
        }

        public AlertDialogBuilder setDrawablePadding(int padding) {
            this.drawablePadding = padding;
            return this;
        }

        public AlertDialog show() {
            // Cancelable starts as true. A dialog that is cancelled rather than closed by a button
            // calls neither listener method.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable).setMessage(message);
            if (title != null) {
                // The title is wrapped in a span so that a colour can cover it from 0 to its full
                // length. Without a colour it is passed unstyled.
                SpannableString styled = new SpannableString(title);
                if (titleColorRes != 0) {
                    styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, titleColorRes)),
                            0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setTitle(styled);
            }
            // A button is added only when its text was set, so with neither text the dialog has no
            // buttons. With no listener, a tap just dismisses.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener field is read when the button is tapped, so a listener set
                        // on the builder after show() is still called.
                        if (listener != null) {
                            listener.onPositiveClick();
                        }
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNegativeClick();
                        }
                    }
                });
            }
            // The message view is looked up after the dialog is shown, because its views are
            // created as the dialog is shown.
            AlertDialog dialog = builder.show();
            TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
            // Both checks are needed: the drawables are optional, and the lookup can return null.
            if (compoundDrawables != null && messageView != null) {
                // A resource id of 0 leaves that side empty. Intrinsic bounds let each drawable
                // keep its own size.
                messageView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                        compoundDrawables[2], compoundDrawables[3]);
                messageView.setCompoundDrawablePadding(drawablePadding);
            }
            return dialog;
        }
    }

    /** A dialog with a one-line text field, prefilled with the input text. */
    public static class Builder {
        private final Context context;
        /**
         * The default of 0 means no title is set.
         */
        private int titleRes;
        private String inputText;
        /**
         * The buttons default to the platform OK and Cancel labels until positiveText or
         * negativeText changes them.
         */
        private int positiveTextRes = android.R.string.ok;
        private int negativeTextRes = android.R.string.cancel;
        private InputConfirmListener inputListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder inputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveTextRes = textRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeTextRes = textRes;
            return this;
        }

        public Builder inputListener(InputConfirmListener listener) {
            this.inputListener = listener;
            return this;
        }

        public AlertDialog show() {
            // A new field is made on each show(). It is final so that the positive button's
            // listener can read it when tapped.
            final EditText input = new EditText(context);
            input.setSingleLine(true);
            if (inputText != null) {
                input.setText(inputText);
                // Puts the cursor after the prefilled text, so typing adds to it. For "hello" the
                // cursor goes to 5.
                input.setSelection(inputText.length());
            }
            // The negative button has no listener: it only dismisses, and the InputConfirmListener
            // is not told.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(input)
                    .setNegativeButton(negativeTextRes, null)
                    .setPositiveButton(positiveTextRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (inputListener != null) {
                                // Passes the field's text as it stands at the tap, which is empty
                                // when nothing was typed.
                                inputListener.onConfirm(input.getText());
                            }
                        }
                    });
            // The title is set only for a non-zero resource id. Otherwise the dialog shows just
            // the field and buttons.
            if (titleRes != 0) {
                builder.setTitle(titleRes);
            }
            return builder.show();
        }
    }
}
