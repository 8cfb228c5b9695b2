/*
 * A dialog fragment that builds its layout in code: a title, a message and a row of two
 * equal-width buttons. Builder fills the private fields before show, and createView reads them
 * when the view is made. The negative button always dismisses and then calls its listener. The
 * positive one dismisses only when it has no listener or its listener returns true, so a check can
 * keep the dialog open.
 */
package common.dialog.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;

/**
 * A title, a text and two buttons. The positive listener answers whether the dialog closes.
 */
public class PromptDialog extends BaseCircleDialog {

    /**
     * Title styling that configTitle lets callers change in place; createView reads bold from it.
     */
    private final TitleParams titleParams = new TitleParams();
    private String title;
    private String text;
    private String negative;
    private String positive;
    private View.OnClickListener negativeListener;
    private OnPositiveListener positiveListener;

    public interface OnPositiveListener {
        boolean onClick(View view);
    }

    public interface ConfigTitle {
        void onConfig(TitleParams params);
    }

    public static class TitleParams {
        /**
         * Bold title.
         */
        public boolean bold;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels. At density 2 this is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(titleParams.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        layout.addView(titleView);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        LinearLayout buttons = new LinearLayout(context);
        Button negativeButton = new Button(context);
        negativeButton.setText(negative);
        negativeButton.setOnClickListener(v -> {
            // Dismissing first means the listener runs with the dialog already closing.
            dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        });
        Button positiveButton = new Button(context);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(v -> {
            // A null listener counts as approval; a listener that returns false leaves the dialog
            // shown.
            if (positiveListener == null || positiveListener.onClick(v)) {
                dismiss();
            }
        });
        // Width 0 with weight 1 for both buttons gives each one half of the row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        return layout;
    }

    public static class Builder extends CircleDialogBuilder<PromptDialog> {

        public Builder() {
            super(new PromptDialog());
        }

        public void setTitle(String title) {
            dialog.title = title;
        }

        public void configTitle(ConfigTitle config) {
            // The callback gets the dialog's own TitleParams, so its changes apply directly.
            config.onConfig(dialog.titleParams);
        }

        public void setText(String text) {
            dialog.text = text;
        }

        public void setNegative(String text, View.OnClickListener listener) {
            dialog.negative = text;
            dialog.negativeListener = listener;
        }

        public void setPositive(String text, OnPositiveListener listener) {
            dialog.positive = text;
            dialog.positiveListener = listener;
        }
    }
}
