package com.ixbezo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixbezo.R;

public class DialogUtils {

    /**
     * Every call builds and shows a new dialog, keeping no hold on the context. Its single button
     * only closes the dialog.
     */
    public static void sendDialog(Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.textshow, null);
        TextView tv = (TextView) view.findViewById(R.id.text_show);
        tv.setText(text);
        builder.setView(view);
        builder.setPositiveButton("确定", null).show();
    }
}
