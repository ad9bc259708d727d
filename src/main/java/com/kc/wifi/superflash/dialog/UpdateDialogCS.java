/*
 * Modal dialog that shows a version and description, then downloads and installs an APK through
 * InstallUtils. onCreate sets the layout, blocks cancelling, clears the window background and runs
 * initView. initView fills the texts, deletes any old copy of the APK on external storage and uses
 * statu to decide whether a cancel button is offered. Pressing update swaps the buttons for the
 * progress bar and calls downLoadApk. Its callbacks drive the progress text and bar, and on any
 * failure, or after a forced install, they bring the buttons back.
 */
package com.kc.wifi.superflash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.maning.updatelibrary.InstallUtils;

import com.kc.wifi.superflash.R;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * 版本更新弹窗
 */
public class UpdateDialogCS extends Dialog {
    public Window mDialogWindow;
    public Activity context;
    public String version;
    public String description;
    public Linstener mLinstener;
    public String statu;
    public String apkUrl;
    public TextView mBtUpdate;
    public TextView mBtNoUpdate;
    public ProgressBar numberProgressPar;
    public String mPath;
    public TextView mProgressText;
    public LinearLayout mLinearLayout;
    /**
     * Despite its name, a file path: initView sets it to xiya/xiya.apk under the app's internal
     * files directory, and downLoadApk uses it as the download target.
     */
    public File saveDir = null;
    public UpdateDialogCS(Activity context, String version, String description, String apkUrl ,String statu) {
        super(context, R.style.Xf_AlerDialog_APK);
        this.context = context;
        this.version = version;
        this.description = description;
        this.statu = statu;
        this.apkUrl = apkUrl;
    }

    private void initView() {
        //更新
        mBtUpdate = findViewById(R.id.update_tv);
        //取消
        mBtNoUpdate = findViewById(R.id.update_no_tv);
        //版本号
        TextView mTextViewVersion = findViewById(R.id.update_name);
        //版本信息
        TextView mTextViewContent = findViewById(R.id.update_content);
        //进度显示值
        mProgressText = findViewById(R.id.apk_update_text3);
        //进度条
        numberProgressPar = findViewById(R.id.numberProgressPar);
        //更新与取消包裹
        mLinearLayout = findViewById(R.id.update_ll);
        //赋值
        mTextViewVersion.setText("V" + version);
        mTextViewContent.setText(description);
        mBtNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //拿到文件名
        int slashIndex = apkUrl.lastIndexOf("/");
        // Takes the text after the last slash, so .../app-v2.apk gives app-v2.apk; with no slash
        // lastIndexOf is -1 and the whole URL is used.
        String fileName = apkUrl.substring(slashIndex + 1, apkUrl.length());
        // Only the copy under xiya on external storage is removed; the new download goes to
        // internal storage.
        File oldApk = new File(Environment.getExternalStorageDirectory() + "/xiya/" + fileName);
        RecursionDeleteFile(oldApk);
        String saveDirStr = context.getFilesDir().getAbsolutePath() + "/xiya/xiya.apk";
        saveDir = new File(saveDirStr);
        // Only a toast; setup carries on whether or not external storage is mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }
        //判断是否强制更新
        if("false".equals(statu)){
            // Reached only when statu is exactly "false"; any other value, null included, takes
            // the else branch, hides cancel and forces the update.
            mBtNoUpdate.setVisibility(View.VISIBLE);
        }else{
            mBtNoUpdate.setVisibility(View.GONE);
        }
        mBtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("开始下载");
                //展示进度条
                numberProgressPar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
                downLoadApk();
            }
        });
    }
    //递归删除文件夹
    public void RecursionDeleteFile(File file) {
        //如果是文件，则直接删除
        if (file.isFile()) {
            // Deletes depth-first, children before parent; a path that does not exist is neither
            // file nor directory, so nothing happens, and delete results are not checked.
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            //如果是文件夹，先去找里面的子文件
            File[] childFile = file.listFiles();
            //如果是空文件夹，直接删除
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            //如果是文件夹，删除完子文件之后再删除完子文件夹里面的子文件之后才删除当前的文件夹
            file.delete();
        }
    }
    /**
     * Needs initView to have run so that saveDir is set; progress and results arrive only through
     * the callbacks below.
     */
    public void downLoadApk() {
        InstallUtils.with(context).setApkUrl(apkUrl).setApkPath(saveDir.getAbsolutePath()) .setCallBack(new InstallUtils.DownloadCallBack() {
            @Override
            public void onLoading(long total, long current) {
                // Integer percent: 2,500,000 of 10,000,000 bytes gives 25; total must be above
                // zero or the long division throws.
                mProgressText.setText("升级中(" + (current * 100L / total) + "%)");
                numberProgressPar.setProgress((int) (current * 100L / total));
            }
            @Override
            public void onComplete(String path) {
                mProgressText.setText("升级中(100%)");
                numberProgressPar.setProgress(100);
                //安装
                InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
                    @Override
                    public void onSuccess() {
                        //安装完成后判断是否强制更新
                        if("false".equals(statu)){
                            //不是强制更新,安装完成后消除弹框
                            dismiss();
                        }else{
                            // Forced update: the dialog stays open, the progress text is cleared
                            // and the update button returns while cancel stays hidden.
                            mProgressText.setText("");
                            //强制更新 把强制更新框显示出来
                            numberProgressPar.setVisibility(View.GONE);
                            mLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        System.out.println("错误信息: "+e.getMessage());
                        numberProgressPar.setVisibility(View.GONE);
                        //显示更新
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
            @Override
            public void onFail(Exception e) {
                // Download failure is handled like install failure: the progress bar is hidden and
                // update can be pressed again; the error is not shown.
                numberProgressPar.setVisibility(View.GONE);
                //显示更新
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {//开始下载
            }

            @Override
            public void cancle() {
            }
        }).startDownload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apk_dialog);
        // Blocks the back key and outside taps; with cancel hidden for a forced update, nothing
        // closes the dialog except a non-forced install.
        setCancelable(false);//点击外部不可dismiss
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    public void setDismissListener(Linstener mLinstener) {
        this.mLinstener = mLinstener;
    }
    public interface Linstener {
        void onClick(View v);
    }}
