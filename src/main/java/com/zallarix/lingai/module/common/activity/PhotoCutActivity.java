/*
 * Crops a portrait to a square. initData decodes the image named by the protraitPath extra, with
 * size argument 800, and shows it in a ClipSquareImageView. The back and use buttons go to
 * CropBackClickListener and CropUseClickListener. saveCroppedImage turns the current clip into a
 * JPEG file in the FileStorage image directory. The flags, loadingDialog, imagePath and saveTask
 * (a SaveCroppedImageTask) are shared state for those helper classes.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.BitmapUtils;
import com.zallarix.lingai.storage.FileStorage;
import com.zallarix.lingai.view.imageview.ClipSquareImageView;
import com.zallarix.lingai.view.imageview.ClipSquareView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁切页面
 *
 */
public class PhotoCutActivity extends BaseActivity{

	private Button backButton;
	Button useButton;
	
	private ClipSquareImageView cropImageView;
	private ClipSquareView cropLayout;
	
	private String portraitPath;
	private Bitmap sourceBitmap;

	Dialog loadingDialog;
	String imagePath;
	boolean active = true;
	boolean noAccount = false;
	boolean processing = false;
	boolean finished = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_cut);
	}
	
	/**
	 * Returns the written file's path, or null when nothing was decoded or writing throws. The
	 * file is named by the current millisecond time plus .jpg.
	 */
	final String saveCroppedImage() {
		byte[] uploadBuffer = compressCroppedBitmap();
		
		if (uploadBuffer != null) {
			FileOutputStream output = null;
			try {
				String absolutePath = FileStorage.getImageDir().getAbsolutePath();
				String croppedFilePath = absolutePath + File.separator + System.currentTimeMillis()+".jpg";
				File croppedImage = new File(croppedFilePath);
				if (!croppedImage.exists()) croppedImage.createNewFile();
				output = new FileOutputStream(croppedImage);
				output.write(uploadBuffer);
				output.flush();
				output.close();
				return croppedFilePath;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private byte[] compressCroppedBitmap() {
		// When no source image was decoded there is nothing to crop, so null is returned.
		if (sourceBitmap == null) return null;

		//裁切
		Bitmap bitmap = cropImageView.getClipBitmap();
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// JPEG at quality 100, fully in memory before writing.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		
		return output.toByteArray();
	}


	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		// The extra key is spelled protraitPath and must match what the launcher puts.
		portraitPath = intent.getStringExtra("protraitPath");
		noAccount = intent.getBooleanExtra("isNoAccount", false);
		sourceBitmap = BitmapUtils.decodeBitmap(portraitPath, 800);
		cropImageView.setImageBitmap(sourceBitmap);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
        backButton.setOnClickListener(new CropBackClickListener(this));
        useButton.setOnClickListener(new CropUseClickListener(this));
	}

	@Override
	protected void findViews() {
		super.findViews();
        backButton = (Button)findViewById(R.id.photo_cut_back_button);
		useButton = (Button)findViewById(R.id.photo_cut_use_button);
		cropImageView = (ClipSquareImageView) findViewById(R.id.photo_cut_imageview);
		cropLayout = (ClipSquareView) findViewById(R.id.photo_cut_layout);
	}

	AsyncTask saveTask = new SaveCroppedImageTask(this);

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy; the image view's drawable is cleared
		// afterwards to drop its bitmap reference.
		DialogUtils.dismissDialog(loadingDialog);
		super.onDestroy();
		if (cropImageView != null)
			cropImageView.setImageDrawable(null);
	}
	
}
