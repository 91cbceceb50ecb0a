/*
 * Runs an in-app update. checkVersion shows a prompt, and confirming it calls startDownLoad.
 * startDownLoad installs a cached APK from the app's external files directory if its MD5 matches;
 * otherwise it deletes the file and starts OnlyDownLoadService with the URL and an
 * OnlyDownLoadReceiver. The receiver updates the progress dialog and, at 100, checks the MD5 again
 * before installing or deleting the file. The singleton holds context, md5Sign and progressDialog
 * between calls, so checkVersion must run before the path helpers or the receiver. installPlugin
 * opens the package installer and shows a dialog whose confirm button kills the process.
 */
package com.zallazo.sdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.zallazo.sdk.utils.EncryptUtils;

import java.io.File;

public class OnlyDownLoadHelper {
  private static OnlyDownLoadHelper instance;
  private OnlyCustomDialog progressDialog;
  private OnlyDownLoadHelper(){
  }
  public static OnlyDownLoadHelper getInstance() {
    if (instance == null) {
      instance = new OnlyDownLoadHelper();
    }
    return instance;
  }
  private Activity context;
  private String md5Sign;
  public void checkVersion(final String url, final Activity mContext, final String md5Sign,
      final int updateType) {
    context = mContext;
    // A fresh progress dialog is created on every checkVersion call, replacing the one the
    // receiver would update.
    progressDialog = new OnlyCustomDialog(mContext);
    progressDialog.setMessage("正在下载...");
    progressDialog.setSingle(true);
    progressDialog.setCancelable(false);
    progressDialog.setProgressShow(true);
      final OnlyCustomDialog custdialog = new OnlyCustomDialog(mContext);
      custdialog
          .setMessage("检测到游戏有版本更新请下载")
          .setTitle("更新提示")
          .setProgressShow(false)
          .setOnClickBottomListener(new OnlyCustomDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
              startDownLoad(url, mContext, md5Sign);
              custdialog.dismiss();

            }

            @Override
            public void onNegtiveClick() {
              custdialog.dismiss();
            }
          });
      // Type 1 hides the cancel button, so the update cannot be declined; other non-zero types
      // keep both buttons.
      if (updateType == 1) {
        custdialog.setSingle(true);//等于1为强制更新
      }
      custdialog.show();

  }

  private void startDownLoad(String url, Activity context, String md5Text) {
    md5Sign = md5Text;
    File file = new File(getPluginTempApk());
    String fileMd5 = EncryptUtils.getFileMD5(file);
    Log.e("OnlySDK", "f-d-"+fileMd5+"--");
    if (file.exists()) {
      //如果文件存在且md5一致直接安装
      if (fileMd5 != null && fileMd5.equalsIgnoreCase(md5Text)) {
        installPlugin(context, getPluginTempApk());
        return;
      } else {//文件存在但md5不一致,删除后重新下载
        // The result of the delete is only logged; the download starts either way.
        boolean delete = file.delete();
        Log.d("OnlySDK", "删除本地" + delete);

      }

    }

    progressDialog.show();
    Intent intent = new Intent(context, OnlyDownLoadService.class);
    intent.putExtra("url", url);
    // The Handler binds to the current thread's looper. This is the UI thread when the prompt's
    // confirm button calls this method, so progress callbacks can update the dialog.
    intent.putExtra("receiver", new OnlyDownLoadReceiver(context, new Handler()));
    context.startService(intent);
  }

  /**
   * Creates the download folder as a side effect and returns <external files
   * dir>/onlyDl/only_temp.apk.
   */
  public String getPluginTempApk() {
    File file = new File(getPluginTempPath());
    if (!file.exists())
      file.mkdir();
    return getPluginTempPath() + "/" + "only_temp" + ".apk";
  }

  private String getPluginTempPath() {
    // Needs context from checkVersion; if getExternalFilesDir returns null, this line throws.
    String sdcard = context.getExternalFilesDir(null).getAbsolutePath();
    return sdcard + "/onlyDl";
  }


  private void installPlugin(final Activity context, String apkFile) {
    final OnlyCustomDialog dialog = new OnlyCustomDialog(context);
    dialog
        .setTitle("温馨提示")
        .setMessage("安装完成，点击确定请重新打开游戏");
    dialog.setCancelable(false);
    dialog
        .setSingle(true)
        .setProgressShow(false)
        .setOnClickBottomListener(new OnlyCustomDialog.OnClickBottomListener() {
          @Override
          public void onPositiveClick() {
            android.os.Process.killProcess(android.os.Process.myPid());
            dialog.dismiss();
          }

          @Override
          public void onNegtiveClick() {
            dialog.dismiss();
          }
        });
    // The dialog is shown before the installer starts, so the user sees it when returning to the
    // game.
    dialog.show();

    Uri uri = getFileUri(context);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    File file= new File(apkFile);
    if (file.exists()){
      Log.e("OnlySDK","file 存在");
    }else {
      Log.e("OnlySDK","file 不存在");
    }
    // From API 24 the installer needs a content URI with a read grant; older versions get a plain
    // file URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {       //判断版本大于等于7.0
      // 生成文件的uri，需要转换使用
      Log.e("OnlySDK",uri.getPath());
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(Uri.parse("file://" + apkFile), "application/vnd.android.package-archive");
    }
    context.startActivity(intent);
  }

  private Uri getFileUri(Activity context) {
    Uri uri=null;
    File mFile= new File(getPluginTempApk());
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Log.d("OnlySDK","包名"+  context.getPackageName());
        // The authority must match a FileProvider declared in the app manifest under the package
        // name plus ".fileprovider".
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", mFile);
      } else {
        uri = Uri.fromFile(mFile);
      }
    }catch (ActivityNotFoundException e){
      Log.e("OnlySDK",e.getMessage());
    }
    return uri;
  }

  /**
   * An inner class, so it can reach the helper's progressDialog and md5Sign.
   */
  public class OnlyDownLoadReceiver extends ResultReceiver {
    private Activity context;

    OnlyDownLoadReceiver(Activity mContext, Handler handler) {
      super(handler);
      context = mContext;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
      super.onReceiveResult(resultCode, resultData);
      // Result codes other than UPDATE_PROGRESS are ignored.
      if (resultCode == OnlyDownLoadService.UPDATE_PROGRESS) {
        int progress = resultData.getInt("progress");
        progressDialog.setProgress(progress);
        // Only a value of exactly 100 ends the download flow.
        if (progress == 100) {
          progressDialog.dismiss();
          File apk = new File(getPluginTempApk());
          String downloadedMd5 = EncryptUtils.getFileMD5(apk);
          // If either MD5 is null or they differ, the file is deleted and nothing is installed.
          if (downloadedMd5 != null && md5Sign != null && downloadedMd5.equalsIgnoreCase(md5Sign)) {
            installPlugin(context,getPluginTempApk());
          } else {
            boolean delete = apk.delete();
            Log.e("OnlySDK", "md5不一致,删除本地" + delete);
          }
        }
      }
    }
  }
}
