/*
 * Second step of identity verification: it takes the name and ID number from the intent and
 * gathers front and back ID photos. Each photo comes from the gallery or the camera and is then
 * cropped by PictureCutActivity. Tapping the front image opens SpaceDialogs.showAvatarPickDialog
 * with camera code 1 and gallery code 3, and either result starts the crop with code 5. The back
 * image uses codes 2, 4 and 6. Only a returned crop sets frontPath or backPath and swaps the
 * upload hint for the replace hint. Submit needs both paths and sends all four values through
 * SpaceRequests.startSubmit.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import java.util.ArrayList;

public class AuthenticateIdCardSecondActivity extends TitleActivity implements View.OnClickListener {

    private ImageView frontImage, backImage;

    private TextView frontUploadText, backUploadText, frontReplaceText, backReplaceText;

    private Button submitButton;

    /**
     * Cropped image paths; they stay null until the matching crop returns, and submit checks them.
     */
    String frontPath, backPath;

    private String name, idCardNum;

    /**
     * Gallery codes 3 and 4 and crop codes 5 and 6 must stay distinct from each other and from the
     * literal camera codes 1 and 2.
     */
    private final int frontPickCode = 3;

    private final int backPickCode = 4;

    private final int frontCutCode = 5;

    private final int backCutCode = 6;

    /**
     * Replaced by each gallery result; only the first entry is used.
     */
    private ArrayList selectedPaths = new ArrayList();

    BaseHttpTask uploadCallback = new IdCardUploadCallback(this, this);

    /**
     * The extra keys are read back in initData.
     */
    public static void start(Context context, String name, String idCardNum) {
        Intent intent = new Intent(context, AuthenticateIdCardSecondActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idCardNum", idCardNum);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        idCardNum = getIntent().getStringExtra("idCardNum");
        // Closes the screen when either value is missing, since submit needs both.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNum)) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleBar.showBackButton();
        titleBar.setTitle("", null);
        frontImage = (ImageView) findViewById(R.id.iv_upload_id_card_first);
        backImage = (ImageView) findViewById(R.id.iv_upload_id_card_second);
        frontUploadText = (TextView) findViewById(R.id.tv_upload_id_card_first);
        backUploadText = (TextView) findViewById(R.id.tv_upload_id_card_second);
        frontReplaceText = (TextView) findViewById(R.id.tv_replace_id_card_first);
        backReplaceText = (TextView) findViewById(R.id.tv_replace_id_card_second);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == frontPickCode && resultCode == RESULT_OK) {
            selectedPaths = LocalImageBucketActivity.extractSelectedPaths(requestCode, data);
            if (selectedPaths != null) {
                Intent intent = new Intent(this, PictureCutActivity.class);
                // Only the first selected image is cropped; the same extra key carries the path
                // both to and from PictureCutActivity.
                intent.putExtra("protraitPath", (String) selectedPaths.get(0));
                startActivityForResult(intent, frontCutCode);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1 is the front-side camera code given to the pick dialog in onClick.
            String photoPath = PhotoCaptureUtil.getPhotoPath();
            if (!TextUtils.isEmpty(photoPath)) {
                Intent intent = new Intent(this, PictureCutActivity.class);
                intent.putExtra("protraitPath", photoPath);
                startActivityForResult(intent, frontCutCode);
            }
        } else if (requestCode == backPickCode && resultCode == RESULT_OK) {
            selectedPaths = LocalImageBucketActivity.extractSelectedPaths(requestCode, data);
            if (selectedPaths != null) {
                Intent intent = new Intent(this, PictureCutActivity.class);
                intent.putExtra("protraitPath", (String) selectedPaths.get(0));
                startActivityForResult(intent, backCutCode);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request code 2 is the back-side camera code.
            String photoPath = PhotoCaptureUtil.getPhotoPath();
            if (!TextUtils.isEmpty(photoPath)) {
                Intent intent = new Intent(this, PictureCutActivity.class);
                intent.putExtra("protraitPath", photoPath);
                startActivityForResult(intent, backCutCode);
            }
        } else if (requestCode == frontCutCode && resultCode == RESULT_OK) {
            // The cropped path comes back under the same key; the image is shown and the upload
            // hint is replaced by the replace hint.
            frontPath = data.getStringExtra("protraitPath");
            if (frontPath != null) {
                ImageUtils.displayImage(frontImage, frontPath);
                frontUploadText.setVisibility(View.GONE);
                frontReplaceText.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == backCutCode && resultCode == RESULT_OK) {
            backPath = data.getStringExtra("protraitPath");
            if (backPath != null) {
                ImageUtils.displayImage(backImage, backPath);
                backUploadText.setVisibility(View.GONE);
                backReplaceText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_id_card_first:
                SpaceDialogs.showAvatarPickDialog(false, this, 1, frontPickCode);
                break;
            case R.id.iv_upload_id_card_second:
                SpaceDialogs.showAvatarPickDialog(false, this, 2, backPickCode);
                break;
            case R.id.btn_submit:
                // The front photo is checked before the back, so the tip names the first missing
                // side.
                if (frontPath == null) {
                    showTip("请先上传身份证正面照");
                } else if (backPath == null) {
                    showTip("请先上传身份证反面照");
                } else {
                    SpaceRequests.startSubmit(name, idCardNum, frontPath, backPath, uploadCallback);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_authenticate_id_card_second);
    }
}
