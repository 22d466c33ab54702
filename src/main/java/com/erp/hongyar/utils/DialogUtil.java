/*
 * Builds a loading dialog entirely in code: a vertical layout holds a spinning ProgressBar above a
 * message text on a semi-transparent black panel. The caller shows and dismisses the returned
 * Dialog.
 */
package com.erp.hongyar.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DialogUtil {

    /**
     * 创建一个带转圈进度条和提示文字的对话框（不可点外部取消）
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding. At density 2.0, 20 dp gives (int)(40 + 0.5) = 40
        // px; at 1.5 it gives 30 px.
        int padding = (int) (20 * density + 0.5f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // An alpha of 204 out of 255 makes the black panel about 80 percent opaque.
        layout.setBackgroundColor(Color.argb(204, 0, 0, 0));
        layout.setMinimumWidth((int) (120 * density + 0.5f));

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tipText = new TextView(context);
        tipText.setText(msg);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(14);
        tipText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density + 0.5f);
        layout.addView(tipText, textParams);

        Dialog loadingDialog = new Dialog(context);
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key can cancel the dialog, while touches outside it are ignored.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = loadingDialog.getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame, so only the dark
            // panel shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return loadingDialog;
    }
}
