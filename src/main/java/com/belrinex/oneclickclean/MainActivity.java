package com.belrinex.oneclickclean;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * The install check and the launched component's package both use this field, so they stay in
     * step only through it.
     */
    private String pkgName = "com.belrinex.cleanmaster";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (isAppInstalled(this, pkgName)){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName component = new ComponentName(pkgName, "com.belrinex.cleanmaster.ui.MemClearActivity");
            // FLAG_ACTIVITY_NEW_TASK starts the other package's activity in its own task, so
            // finishing this activity right after does not end it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("MemCleanNum", 0);
            intent.putExtra("isDialog", true);
            intent.putExtra("isApk", true);
            intent.setComponent(component);
            startActivity(intent);
            // Finishing here leaves no screen of this app behind once the other app has started.
            finish();
        }else {
            // Only the dialog's buttons finish the activity, so the activity stays open behind the
            // dialog until one is pressed.
            addApkDialog(this);
        }
    }


    // Treats the app as installed if the package manager knows it.
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * Builds, styles and shows the dialog in one call and returns it already visible. The caller
     * must be an Activity because both buttons call finish on it.
     */
    public static Dialog addApkDialog(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_download_cleanmaster, null, false);

        final Dialog dialog = new Dialog(context, R.style.ActionToastDialogStyle);

        dialog.setContentView(layout);

        ImageView close_iv = (ImageView) layout.findViewById(R.id.close_iv);
        TextView msg_tv = (TextView) layout.findViewById(R.id.msg_tv);

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    context.finish();
                }
            }
        });
        msg_tv.setText(Html.fromHtml("<font color=\"#2B2F37\">一键清理功能异常，请安装</font><font color=\"#3C7EFB\"><b>手机清理大师</b></font><font color=\"#2B2F37\">，清理保证功能正常使用！</font>"));
        ((TextView) layout.findViewById(R.id.btn_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    Uri uri = Uri.parse("https://downloads.example/html/events/2019/08/clear_mjb.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    dialog.dismiss();
                    context.finish();
                }
            }
        });

        // The back key may cancel the dialog but does not finish the activity, unlike the two
        // buttons; touches outside the dialog are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.toumin);
        // The width is fixed from a dimension resource and the height wraps the content, so the
        // message text decides the dialog's height.
        layoutParams.width = context.getResources().getDimensionPixelSize(
                R.dimen.simple_dialog_width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The half-strength dim only takes effect because FLAG_DIM_BEHIND is added below.
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.show();
        return dialog;
    }
}
