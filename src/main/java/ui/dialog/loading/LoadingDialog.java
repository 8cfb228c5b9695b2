/*
 * A dialog fragment that shows a progress indicator beside a text. Its Builder stores the text and
 * style in the dialog before show, and createView reads them only while it builds the view, so
 * later changes are not shown.
 */
package ui.dialog.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;

import common.dialog.base.CircleDialogBuilder;

/**
 * A progress indicator with a text: style 0 is a bar, any other style a spinner.
 */
public class LoadingDialog extends BaseCircleDialog {

    private String progressText;
    private int progressStyle;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, used for the outer padding and for the gap before the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Style 0 picks the horizontal bar and any other value the default spinner. No progress
        // value is set on the bar here.
        layout.addView(new ProgressBar(context, null, progressStyle == 0 ? android.R.attr.progressBarStyleHorizontal : android.R.attr.progressBarStyle));
        TextView text = new TextView(context);
        text.setText(progressText);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return layout;
    }

    /**
     * The style field defaults to 0, so without setProgressStyle a horizontal bar shows.
     */
    public static class Builder extends CircleDialogBuilder<LoadingDialog> {

        public Builder() {
            super(new LoadingDialog());
        }

        public void setProgressText(String text) {
            dialog.progressText = text;
        }

        public void setProgressStyle(int style) {
            dialog.progressStyle = style;
        }
    }
}
