/*
 * Shows an image chosen by an earlier screen inside a square crop view and writes the cropped
 * region out as a JPEG file. findViews binds the crop view and its overlay and gives both the same
 * scale. initData then reads the image path from the intent, loads a scaled bitmap and shows it,
 * so it needs findViews to have run first. saveCroppedImage turns the current crop into JPEG bytes
 * through cropToJpegBytes and stores them in the app's image directory, returning the new path or
 * null.
 */
package com.zallarix.lingai.module.space.activity;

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

public class PictureCutActivity extends BaseActivity
{

	private Button		backButton;
	Button				useButton;
	private Bitmap		sourceBitmap;
	private ClipSquareImageView clipImageView;
	private ClipSquareView clipView;
	private String		portraitPath;
	boolean				isCutEnabled = true;
	boolean				isNoAccount = false;
	boolean				isSaving = false, isCancelled = false;

	String				imagePath;
	Dialog				loadingDialog;

	/**
	 * Created once when the activity is constructed, so every use shares this single instance; an
	 * AsyncTask can be executed only once.
	 */
	AsyncTask			saveTask = new SaveImageTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_cut);
	}

	/**
	 * Returns the absolute path of a new file named by the current time in milliseconds plus
	 * ".jpg", or null when there is no source bitmap or any step throws. Two saves in the same
	 * millisecond get the same name, so the second overwrites the first.
	 */
	final String saveCroppedImage()
	{
		String path = null;

		final byte[] imageBytes = cropToJpegBytes();
		if (imageBytes != null)
		{
			try
			{
				path = FileStorage.getImageDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
				File bitmapFile = new File(path);

				if (!bitmapFile.exists())
				{
					bitmapFile.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(bitmapFile);
				fos.write(imageBytes);
				fos.flush();
				fos.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Resetting the path means a caller never receives a path to a file that failed to
				// be written.
				path = null;
			}
		}

		return path;
	}

	/**
	 * Crop bitmap to Jpeg
	 * 
	 * @return byte[] or null when there is no source bitmap
	 */
	private byte[] cropToJpegBytes()
	{
		byte[] result = null;
		if (this.sourceBitmap == null)
		{
			return result;
		}
		// The bytes come from the view's current clip, not from sourceBitmap, which only serves as
		// the check that an image was loaded. Quality 100 keeps the JPEG at the highest setting.
		Bitmap cropedBitmap = clipImageView.getClipBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		cropedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		result = stream.toByteArray();
		return result;
	}

	@Override
	protected void initData()
	{
		super.initData();
		Intent data = getIntent();
		// The extra is read under this exact key string, so the sender must use the same spelling.
		portraitPath = data.getStringExtra("protraitPath");

		isNoAccount = data.getBooleanExtra("isNoAccount", false);

		final int maxSize = 800;

		sourceBitmap = BitmapUtils.loadScaledBitmap(portraitPath, maxSize);
		// clipImageView is bound in findViews; if initData ran before it, this line would throw a
		// NullPointerException.
		clipImageView.setImageBitmap(sourceBitmap);

	}

	@Override
	protected void initListeners()
	{
		super.initListeners();
		backButton.setOnClickListener(new BackClickListener(this));
		useButton.setOnClickListener(new UseClickListener(this));
	}

	@Override
	protected void findViews()
	{
		super.findViews();
		backButton = (Button) findViewById(R.id.photo_cut_back_button);
		useButton = (Button) findViewById(R.id.photo_cut_use_button);
		clipImageView = ((ClipSquareImageView) findViewById(R.id.photo_cut_imageview));
		clipView = ((ClipSquareView) findViewById(R.id.photo_cut_layout));
		// The image view and the overlay get the same factor so that the crop frame and the
		// picture stay matched; changing one alone would misalign them.
		clipImageView.setScale(1.6);
		clipView.setScale(1.6);
	}

	@Override
	protected void onDestroy()
	{
		// The loading dialog is dismissed before the activity is torn down so it does not outlive
		// the activity's window.
		DialogUtils.dismissDialog(loadingDialog);
		super.onDestroy();
		if (clipImageView != null)
		{
			// Clearing the drawable drops the view's hold on the bitmap.
			clipImageView.setImageDrawable(null);
		}
	}

}
