/*
 * Collects a profile picture before the next step. Tapping the head area opens a bottom menu for
 * album or camera, either result goes to PhotoCutActivity for cropping, and the cropped path is
 * stored in protraitPath and shown. The next step needs that path: in no-account mode, with the
 * recovery-picture switch on and no recoverId yet, it first fetches a recovery code through
 * SetHeadCallback; otherwise it uploads the picture through startCaptchaTask with
 * SetHeadFinishCallback. loadingDialog holds whichever dialog is up, the menu or a progress
 * dialog.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.PhotoCutActivity;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.view.imageview.ScaleImageView;

import java.util.ArrayList;

public class SetHeadActivity extends TitleActivity implements View.OnClickListener {

    TextView nextStepText;

    TextView setHeadText;

    View headImageLayout;
    ScaleImageView headImage;
    View recoverSwitchLayout;
    ImageView recoverSwitchImage;
    ImageView addHeadIcon;

    Dialog loadingDialog;

    String headPath;

    /**
     * Read from the isNoAccount extra; only this mode shows the recovery-picture switch.
     */
    boolean noAccountMode = false;

    String protraitPath;

    /**
     * Mirrors the switch image's Boolean tag; it starts false and is turned on in setupHeadTips
     * for no-account mode.
     */
    boolean recoverEnabled = false;
    /**
     * A value of 0 or below means no recovery code is known yet, which makes the next step fetch
     * one first.
     */
    int recoverId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_set_head);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra must be read before setupHeadTips, which uses it to show or hide the switch.
        noAccountMode = getIntent().getBooleanExtra("isNoAccount", false);
        setupHeadTips();
    }

    protected void setupHeadTips() {
        titleBar.setTitle("设置头像", this);
        nextStepText.setText("下一步");

        headImage.setCornerRadius(R.dimen.corner_radius_max_head_tips);

        addHeadIcon.setVisibility(View.VISIBLE);
        setHeadText.setVisibility(View.VISIBLE);

        // The tag is set only here, in the mode where the switch is visible, and the click handler
        // reads it back as a boolean.
        if (noAccountMode) {
            recoverSwitchLayout.setVisibility(View.VISIBLE);
            recoverSwitchImage.setImageResource(R.drawable.headup_check);
            recoverSwitchImage.setTag(true);
            recoverEnabled = true;
        } else {
            recoverSwitchLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void findViews() {
        super.findViews();

        nextStepText = (TextView) findViewById(R.id.next_step);
        setHeadText = (TextView) findViewById(R.id.set_head_text);
        headImageLayout = findViewById(R.id.head_image_layout);
        headImage = (ScaleImageView) findViewById(R.id.head_image);
        addHeadIcon = (ImageView) findViewById(R.id.add_head_icon);

        recoverSwitchLayout = findViewById(R.id.recover_picture_switch_layout);
        recoverSwitchImage = (ImageView) findViewById(R.id.recover_picture_switch_image);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headImageLayout.setOnClickListener(this);

        recoverSwitchImage.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
    }

    /**
     * Renders the recovery card off screen: the layout is measured to exactly the screen size,
     * laid out at 0,0, and its drawing cache is returned as the bitmap. For example, id 123 is
     * shown as ID 123 above the code.
     */
    final Bitmap createRecoverBitmap(int recoverId, String recoverPass) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_save_recover_picture, null);
        TextView idText = (TextView) view.findViewById(R.id.recover_id_text);
        idText.setText("ID " + recoverId);

        TextView passText = (TextView) view.findViewById(R.id.recover_code_text);
        passText.setText(recoverPass);

        int width = (int) ScreenUtils.getScreenWidth();
        int height = (int) ScreenUtils.getScreenHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();// 获取view视图上的bitmap
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image_layout:
                // The five-button menu layout is reused: the second and fourth buttons are hidden,
                // the first picks from the album, the third takes a photo and the fifth cancels.
                // Only those three get this activity as listener, so their ids arrive in this same
                // onClick.
                View headSourceView = LayoutInflater.from(this)
                        .inflate(R.layout.view_bottom_menu_five2, null);
                Button msgReply = (Button) headSourceView.findViewById(R.id.first_button);
                Button copyMsg = (Button) headSourceView.findViewById(R.id.second_button);
                Button collectMsg = (Button) headSourceView.findViewById(R.id.third_button);
                Button deleteMsg = (Button) headSourceView.findViewById(R.id.forth_button);
                Button cancel = (Button) headSourceView.findViewById(R.id.fifth_button);
                msgReply.setOnClickListener(this);
                collectMsg.setOnClickListener(this);
                cancel.setOnClickListener(this);

                msgReply.setText("相册选取");
                copyMsg.setVisibility(View.GONE);
                collectMsg.setText("拍照");
                deleteMsg.setVisibility(View.GONE);
                cancel.setText("取消");
                // The menu dialog is stored in loadingDialog so the button cases below and
                // onDestroy can dismiss it.
                loadingDialog = DialogUtils
                        .showCustomDialog(SetHeadActivity.this, headSourceView);

                break;

            case R.id.first_button:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The result comes back under requestAlbum.
                startActivityForResult(
                        LocalImageBucketActivity.createIntent(SetHeadActivity.this, 1), requestAlbum);
                break;

            case R.id.third_button:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The result comes back under requestCamera, and onActivityResult reads the
                // captured path from PhotoCaptureUtil.
                PhotoCaptureUtil.takePhoto(SetHeadActivity.this, requestCamera);
                break;

            case R.id.fifth_button:
                // 取消
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;

            case R.id.recover_picture_switch_image:
                // Flips the image, the tag and recoverEnabled together so the three always agree.
                if ((boolean) recoverSwitchImage.getTag()) {
                    recoverSwitchImage.setImageResource(R.drawable.headup_check_);
                    recoverSwitchImage.setTag(false);
                    recoverEnabled = false;
                } else {
                    recoverSwitchImage.setImageResource(R.drawable.headup_check);
                    recoverSwitchImage.setTag(true);
                    recoverEnabled = true;
                }

                break;

            case R.id.next_step:
                // With no cropped picture yet, nothing is sent and the button stays enabled.
                if (TextUtils.isEmpty(protraitPath)) {
                    Toast.makeText(this, "请设置您的头像", Toast.LENGTH_SHORT).show();
                    break;
                }

                // This stays disabled until a listener re-enables it. When recoverId is already
                // above 0, the head upload starts directly.
                nextStepText.setEnabled(false);

                // The recovery code is fetched first only when all three conditions hold; in every
                // other case, including a known recoverId, the picture is uploaded.
                if (noAccountMode && recoverEnabled && recoverId <= 0) {
                    if (recoverId <= 0) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = DialogUtils
                                .showLoadingDialog(SetHeadActivity.this, "正在获取恢复码...");

                        RegLoginTaskLauncher.startFetchTask(recoverListener);
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = DialogUtils
                            .showLoadingDialog(SetHeadActivity.this, "正在设置头像...");
                    RegLoginTaskLauncher.startCaptchaTask(protraitPath, headUploadListener);
                }
                break;
        }
    }

    /**
     * Request codes that route results in onActivityResult; the album and camera results both lead
     * to a crop request.
     */
    final private int requestAlbum = 1;
    final private int requestCamera = 2;
    final private int requestCrop = 3;

    /**
     * Replaced by the album picker's result, of which only the first path is used.
     */
    ArrayList selectedImages = new ArrayList();

    String photoPath = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is checked on its own; a pick or capture that does not return RESULT_OK does
        // nothing.
        if (requestCode == requestAlbum && resultCode == Activity.RESULT_OK) {
            selectedImages = LocalImageBucketActivity
                    .extractSelectedPaths(requestCode, data);
            if (selectedImages != null) {
                Intent intent = new Intent(this, PhotoCutActivity.class);
                // The first selected path goes to the cropper, and isNoAccount is passed as true
                // here whatever noAccountMode is.
                intent.putExtra("protraitPath", (String) selectedImages.get(0));
                intent.putExtra("isNoAccount", true);
                startActivityForResult(intent, requestCrop);
            }
        }

        if (requestCode == requestCamera && resultCode == Activity.RESULT_OK) {
            String capturedPath = PhotoCaptureUtil.getPhotoPath();
            // An empty captured path means no crop is started.
            if (!TextUtils.isEmpty(capturedPath)) {
                Intent intent = new Intent(this, PhotoCutActivity.class);
                intent.putExtra("protraitPath", capturedPath);
                intent.putExtra("isNoAccount", true);
                startActivityForResult(intent, requestCrop);
            }
        }

        // 回调的裁剪图片
        if (requestCode == requestCrop && resultCode == Activity.RESULT_OK) {
            // The cropped path replaces any earlier one, and the placeholder icon and text are
            // hidden once a picture is shown.
            protraitPath = data.getStringExtra("protraitPath");
            LogHelper.verbose("test", "path" + protraitPath);
            ImageUtils.displayImage(headImage, protraitPath);
            addHeadIcon.setVisibility(View.GONE);
            setHeadText.setVisibility(View.GONE);
        }

    }

    /**
     * Both callbacks are built with this activity passed twice; recoverListener serves the
     * recovery-code fetch and headUploadListener the picture upload.
     */
    BaseHttpTask recoverListener = new SetHeadCallback(this, this);

    BaseHttpTask headUploadListener = new SetHeadFinishCallback(this, this);

    @Override
    protected void onDestroy() {
        // Closes whichever dialog loadingDialog holds, the menu or a progress dialog, before
        // teardown.
        DialogUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }
}
