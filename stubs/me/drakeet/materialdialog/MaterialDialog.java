/*
 * Stand-in for the MaterialDialog library (me.drakeet.materialdialog), which no registry serves:
 * a small working dialog on the platform's Dialog with the members the app calls.
 */
package me.drakeet.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds one platform Dialog on the first show, with the set view above a row of buttons that both
 * setters append in call order; a click dismisses nothing unless its listener does.
 */
public class MaterialDialog {

    private final Context context;
    private final LinearLayout content;
    private final LinearLayout buttons;
    private Dialog dialog;

    public MaterialDialog(Context context) {
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
    }

    public MaterialDialog setView(View view) {
        content.removeAllViews();
        content.addView(view);
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(context.getString(resId), listener);
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(content);
            root.addView(buttons);
            dialog = new Dialog(context);
            dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
