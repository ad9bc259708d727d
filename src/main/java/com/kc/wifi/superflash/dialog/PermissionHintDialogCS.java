/*
 * Permission hint dialog that gives its base dialog a layout id, a width scale of 0.8 and null for
 * both the enter and the exit animation. init binds two views from that layout, a close icon and a
 * confirm text. It also holds an optional OnBZClickLisenter set through its setter.
 */
package com.kc.wifi.superflash.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.wifi.superflash.R;

/**
 * 权限弹框
 */
public class PermissionHintDialogCS extends CSCommonDialog {
    public OnBZClickLisenter onBZClickLisenter;

    public PermissionHintDialogCS(Context context) {
        super(context);
    }

    /**
     * The close icon and the confirm text do the same thing, dismissing the dialog, so a caller
     * cannot tell which one was pressed.
     */
    @Override
    public void init() {
        ImageView ic_XCL = findViewById(R.id.ic_XCL);
        ic_XCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dismiss();
            }
        });
        TextView tv_qd = findViewById(R.id.tv_qd);
        tv_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                dismiss();
            }
        });
    }

    public void setOnBZClickLisenter(OnBZClickLisenter onBZClickLisenter){
        this.onBZClickLisenter = onBZClickLisenter;
    }

    public interface OnBZClickLisenter{
        void onBzClick();
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_permission;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }


    @Override
    public AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }
}
