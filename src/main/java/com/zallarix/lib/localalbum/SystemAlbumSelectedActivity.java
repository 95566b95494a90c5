/*
 * Grid picker for the images of one MediaStore bucket. initData reads the bucket and options from
 * the launch intent, builds an ImageGridAdapter and starts a CursorLoader whose cursor goes to
 * both the adapter and BaseApplication. The application also holds the list of chosen AlbumImage
 * objects, which the toggle, size-label and result steps read or edit. Confirming returns the
 * picked paths, or in crop mode sends the first pick to PhotoCutActivity. Results from the browser
 * (request 12) resync the visible cells, and results from the cut screen (request 8) are passed
 * back to the caller.
 */
package com.zallarix.lib.localalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.base.TitleBarActivity;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.imageutil.ToastUtils;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;
import com.zallarix.res.AppResources;

import java.util.ArrayList;

public class SystemAlbumSelectedActivity extends TitleBarActivity implements LoaderManager.LoaderCallbacks
{
	/**
	 * Holds the single bucket id bound to the loader's BUCKET_ID=? selection; initData sets it
	 * before the loader starts.
	 */
	private String[] selectionArgs;

	private String bucketId;
	private int maxCount;
	private boolean multiSelected = true;
	View sourceLayout;
	TextView sourceTextView;
	private TextView confirmView;
	private GridView photoGrid;
	/**
	 * okCancelled comes from the isOkCancled extra and turns confirm into the crop flow.
	 */
	boolean okCancelled = false, resultSent = false;
	private int switchFromPage = 0;
	
	/**
	 * The context is cast to Activity for startActivityForResult with request code 2. The
	 * AlbumBucket travels serialized under "model", and initData reads each extra back under the
	 * same key.
	 */
	public static void start(Context context, boolean isMultiSelected, int maxCount, int switchFromPage, AlbumBucket model, boolean isOkCancled)
	{
		Intent intent = new Intent(context, SystemAlbumSelectedActivity.class);
		intent.putExtra("isMultiSelected", isMultiSelected);
		intent.putExtra("maxcount", maxCount);
		intent.putExtra("switchFromPage", switchFromPage);
		intent.putExtra("model", model);
		intent.putExtra("isOkCancled", isOkCancled);
		((Activity) context).startActivityForResult(intent, 2);
	}
	
	/**
	 * Opens the large-image browser at a grid position with request code 12 and passes the current
	 * pick count; its result comes back through onActivityResult.
	 */
	private void openBrowser(View v, int position)
	{
		ArrayList<AlbumImage> items = BaseApplication.getInstance().getLocalAlbumItems();
		int count = items != null ? items.size() : 0;
		BrowserAlbumLargeImagesActivity.start(this, position, this.maxCount, count, 12);
	}
	
	/**
	 * Set to 1 only by a confirmed multi-image result, which makes finish close with the
	 * slide-to-bottom exit animation.
	 */
	private int resultSet = 0;
	
	@Override
	public void finish()
	{
		// overridePendingTransition has to follow finish for it to replace this exit's transition.
		super.finish();
		if (resultSet == 1) {
			overridePendingTransition(0, AppResources.AnimationResources.slide_out_to_bottom);
		}
	}
	
	/**
	 * Back and the left title button both end here. The current picks go back under selectedImages
	 * with RESULT_CANCELED, so the caller can read them even without a confirm.
	 */
	private void setUpContent(boolean isFinish)
	{
		Intent intent = new Intent();
		ArrayList<AlbumImage> items = BaseApplication.getInstance().getLocalAlbumItems();
		if (items!=null) {
			intent.putExtra("selectedImages", items);
		}
		
		setResult(RESULT_CANCELED, intent);
		if (isFinish)
			finish();
	}
	
	@Override
	protected void onLeftButtonClick()
	{
		setUpContent(true);
	}
	
	/**
	 * AlbumImage and ImageGridAdapter read this array by index: 0 is the id, 1 the file path, 3
	 * the modification date and 4 the size. Reordering it breaks those readers.
	 */
	public final static String[] PROJECTION_COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.DISPLAY_NAME};
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 12 is the large-image browser, which may have changed the shared pick list, so
		// only the grid children now on screen are repainted.
		if (requestCode == 12)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				ArrayList<AlbumImage> localAlbumItems = BaseApplication.getInstance().getLocalAlbumItems();
				if (localAlbumItems != null)
				{
					int childCount = photoGrid.getChildCount();
					int albumItemCount = localAlbumItems.size();
					// Each visible cell is reset to unselected and then compared with every pick.
					// The value getPathAt returns for its tagged position is matched against each
					// pick's imageId, and the first match marks the cell and stops the inner loop.
					for (int i = 0; i < childCount; ++i)
					{
						View itemView = photoGrid.getChildAt(i);
						ImageView itemFlag = (ImageView) ((ImageGridItemView) itemView).getChildAt(1);
						itemFlag.setSelected(false);
						itemFlag.setImageResource(AppResources.DrawableResources.sign_photo_unselected);
						for (int j = 0; j < albumItemCount; ++j)
						{
							AlbumImage item = localAlbumItems.get(j);
							int position = (Integer) itemView.getTag();
							String id = BaseApplication.getInstance().getPathAt(position);
							ImageView flag = (ImageView) ((ImageGridItemView) itemView).getChildAt(1);
							if (id.equals(item.imageId))
							{
								flag.setSelected(true);
								flag.setImageResource(AppResources.DrawableResources.sign_photo_selected);
								break;
							} else
							{
								flag.setSelected(false);
								flag.setImageResource(AppResources.DrawableResources.sign_photo_unselected);
							}
						}
					}
					// The label shows the total size only while the original-size switch is on and
					// something is picked; otherwise it shows just the base text.
					String text = getSelectedSizeText();
					if (sourceLayout.isSelected())
					{
						if (TextUtils.isEmpty(text))
						{
							sourceTextView.setText("原图");
						} else
						{
							sourceTextView.setText("原图" + "（" + text + "）");
						}
					} else
					{
						sourceTextView.setText("原图");
					}
					
					// The browser can ask to finish, and confirming here returns the picks as if
					// the confirm button had been pressed.
					if (data.getBooleanExtra("finish", false))
					{
						confirmSelection();
					}
				}
			}
		} else if (requestCode == 8)
		{
			// Request 8 is the cut screen started by confirmSelection; its protraitPath is
			// forwarded to this activity's caller with RESULT_OK.
			if (resultCode == Activity.RESULT_OK && data != null)
			{
				
				String protraitPath = data.getStringExtra("protraitPath");
				Intent resultData = new Intent();
				resultData.putExtra("protraitPath", protraitPath);
				setResult(RESULT_OK, resultData);
				finish();
			}
		}
	}
	
	@Override
	protected void findViews()
	{
		super.findViews();
		photoGrid = (GridView)findViewById(AppResources.IdResources.gv_photo);
		photoGrid.setVerticalScrollBarEnabled(true);
		photoGrid.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// This 6dp gap is the same one ImageGridAdapter subtracts four times for its cell width,
		// so changing one requires changing the other.
		int horizontalGap = DimensionUtils.dpToPx(6.0F);
		photoGrid.setVerticalSpacing(horizontalGap);
		photoGrid.setHorizontalSpacing(horizontalGap);
		
		sourceLayout = findViewById(AppResources.IdResources.ly_src);
		confirmView = (TextView)findViewById(AppResources.IdResources.tv_confirm);
		sourceTextView = (TextView)findViewById(AppResources.IdResources.src_textview);
	}

	private ImageGridAdapter adapter;
	/**
	 * Number of picks already in the shared list when this screen opened; updateSelectionState
	 * restamps only entries from this index on.
	 */
	private int selectedCountAtStart;

	public GridView getGridView()
	{
		return photoGrid;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutResources.activity_album_photo_multiply);
	}

	@Override
	public void onResume()
    {
    	super.onResume();
    }
    
    @Override
    public void initData()
    {
    	// Without extras, bucket stays null and the defaults remain; with extras, the "model"
    	// entry must be present because its bucketId is read directly.
    	AlbumBucket bucket = null;
    	Bundle extras = getIntent().getExtras();
    	if (extras !=null)
    	{
    		bucket = (AlbumBucket) extras.getSerializable("model");
    		if (BaseApplication.getInstance().getLocalAlbumItems()!=null) {
    			this.selectedCountAtStart = BaseApplication.getInstance().getLocalAlbumItems().size();
			}
    		bucketId = bucket.bucketId;
    		selectionArgs = new String[]{bucketId};
    		multiSelected = extras.getBoolean("isMultiSelected");
    		maxCount = extras.getInt("maxcount");
    		switchFromPage = extras.getInt("switchFromPage");
    		okCancelled = extras.getBoolean("isOkCancled");
    	}
    	
    	if (bucket != null)
    	{
    		setTitle(bucket.bucketName);
    	}
    	
    	View bottomView = findViewById(AppResources.IdResources.bottom_view);
		// Single-select mode hides the bottom bar and, through the adapter's flag, each cell's
		// selection box.
		if(!multiSelected){
			bottomView.setVisibility(View.GONE);
		}else {
			bottomView.setVisibility(View.VISIBLE);
		}
    	adapter = new ImageGridAdapter(this, null, true, multiSelected);
    	getGridView().setAdapter(adapter);
    	
    	// restartLoader drops any existing loader with id 0, so a fresh query runs for this
    	// bucket.
    	getSupportLoaderManager().restartLoader(0, null, this);
    	
    	// The crop flow hides the confirm button and the size label.
    	if (okCancelled)
    	{
    		confirmView.setVisibility(View.GONE);
    		sourceTextView.setVisibility(View.GONE);
    	}
    }

	@Override
	protected void initListeners()
	{
		sourceLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The switch is toggled first so that updateSelectionState stamps picks with the
				// new state.
				v.setSelected(!v.isSelected());
				updateSelectionState();
				
				String text = getSelectedSizeText();
				if (v.isSelected())
				{
					if (TextUtils.isEmpty(text))
					{
						sourceTextView.setText("原图");
					} else
					{
						sourceTextView.setText("原图" + "（" + text + "）");
					}
				} else
				{
					sourceTextView.setText("原图");
				}
			}
		});
		
		confirmView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmSelection();
			}
		});
		
		adapter.setOnItemClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleImageSelection(v);
			}
		});
		photoGrid.setOnScrollListener(new ImageScrollListener(adapter.getImageLoader(), true, true));
	}
	
	/**
	 * Sums the picks' byte sizes and formats them as megabytes with two decimals followed by M; an
	 * absent or empty list gives "". For example, 3145728 bytes: / 1024 = 3072, then / 1024 =
	 * 3.00, giving 3.00M.
	 */
	final String getSelectedSizeText()
	{
		ArrayList<AlbumImage> items = BaseApplication.getInstance().getLocalAlbumItems();
		String text = "";
		if (items != null && items.size()!=0)
		{
			int count = items.size();
			long totalSize = 0;
			for (int i = 0; i < count; ++i)
			{
				totalSize += items.get(i).size;
			}
			String template = "%.2f";
			double m = 1024;
			text = String.format(template, (double) (totalSize / 1024) / (double) m);
			text = text + "M";
		}
		return text;
	}
	
	/**
	 * Crop mode starts PhotoCutActivity with the first pick's path under request 8 and then clears
	 * the shared list. Normal mode returns the paths, the original-size flag and the AlbumImage
	 * list with RESULT_OK. If there is no list at all, normal mode just finishes.
	 */
	final void confirmSelection()
	{
		ArrayList<AlbumImage> selected = BaseApplication.getInstance().getLocalAlbumItems();
		if (okCancelled)
		{
			String protraitPath  = selected.get(0).getPath();
					Intent intent = new Intent(this, PhotoCutActivity.class);
					intent.putExtra("protraitPath", protraitPath);
					startActivityForResult(intent, 8);
					selected.clear();
		} else
		{
			if (selected == null)
			{
				finish();
			} else
			{
				Intent intent = new Intent();
				int count = selected.size();
				ArrayList<String> paths = new ArrayList<String>();
				for (int i = 0; i < count; ++i)
				{
					paths.add(selected.get(i).getPath());
				}
				intent.putExtra("selectedPaths", paths);
				intent.putExtra("src", sourceLayout.isSelected());
				intent.putExtra("selectedImages", selected);
				setResult(Activity.RESULT_OK, intent);
				resultSet = 1;
				finish();
			}
		}
	}
	
	/**
	 * Applies the original-size switch only to picks added since this screen opened. For example,
	 * with 2 picks at start and 5 now, indices 2, 3 and 4 are stamped, while earlier picks keep
	 * their flag.
	 */
	final void updateSelectionState()
	{
		ArrayList<AlbumImage> items = BaseApplication.getInstance().getLocalAlbumItems();
		if (items != null)
		{
			int oldCount = selectedCountAtStart;
			int count = items.size();
			for (int i = oldCount; i < count; ++i)
			{
				items.get(i).original = sourceLayout.isSelected() ? 1 : 0;
			}
		}
	}
	
	/**
	 * The cell's tag is its cursor position, and getPathAt turns it into the id used to find and
	 * remove picks. With maxCount above 0 the flag toggles, up to maxCount picks; otherwise the
	 * row becomes a pick and the screen confirms at once.
	 */
	final void toggleImageSelection(View itemView)
	{

		BaseApplication application = BaseApplication.getInstance();
		Cursor cursor = adapter.getCursor();
		String id = application.getPathAt((Integer) itemView.getTag());
		ImageView flag = (ImageView)itemView.findViewById(AppResources.IdResources.iv_sign_select);
		if(maxCount > 0){
			if (flag.isSelected())
			{
				flag.setSelected(false);
				flag.setImageResource(AppResources.DrawableResources.sign_photo_unselected);
				application.removeAlbumItem(id);
			} else
			{
				//先判断是否已经最大值， 是的话返回提示
				ArrayList<AlbumImage> localAlbumItems = application.getLocalAlbumItems();
				if(localAlbumItems!=null && localAlbumItems.size()>=maxCount ){
					ToastUtils.showToast("本次选择，最多选择"+maxCount +"张图片");
					return;
				}
				flag.setSelected(true);
				flag.setImageResource(AppResources.DrawableResources.sign_photo_selected);
				AlbumImage selectedImage = null;
				
				selectedImage = application.findAlbumItem(id);
				
				// reuse the cached entry if this image was picked before
				if (selectedImage==null) {
					selectedImage = AlbumImage.fromCursor(cursor);
				}
				// The switch state at the moment of picking is stored on the image.
				selectedImage.original = sourceLayout.isSelected() ? 1 : 0;
				application.addAlbumItem(selectedImage);
			}
			
			if (sourceLayout.isSelected())
			{
				String text = getSelectedSizeText();
				if (TextUtils.isEmpty(text))
				{
					sourceTextView.setText("原图");
				} else
				{
					sourceTextView.setText("原图" + "（" + text + "）");
				}
			} else
			{
				sourceTextView.setText("原图");
			}
		}else{
			// Single-pick path: the row is added without any limit check, and confirmSelection
			// returns it right away.
			AlbumImage selectedImage  = AlbumImage.fromCursor(cursor);
			application.addAlbumItem(selectedImage);
			confirmSelection();
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader arg0, Object data)
	{
		// The untyped LoaderCallbacks deliver data as Object; the CursorLoader from onCreateLoader
		// yields a Cursor.
		Cursor typedData = (Cursor) data;
		swapCursor(arg0,typedData);
	}
	/**
	 * The same cursor goes to the adapter and to BaseApplication, whose getPathAt is read by the
	 * click and result handlers.
	 */
	public void swapCursor(android.support.v4.content.Loader loader, Cursor cursor) {
		adapter.changeCursor(cursor);

		BaseApplication.getInstance().setCursor(cursor);
	}
	
	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args)
	{
		// Selects only rows of the chosen bucket, newest first by date added, with ties ordered by
		// modification date.
		return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, MediaStore.Images.ImageColumns.BUCKET_ID + "=?", selectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC, " + MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
	}
	
	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader)
	{
		adapter.changeCursor(null);
	}
	
	@Override
	public void onDestroy()
	{
		// The cursor is closed, the placeholder recycled and this activity's pending image
		// requests cancelled before super.onDestroy runs.
		if (adapter != null && adapter.getCursor() != null)
		{
			adapter.getCursor().close();
		}
		if (adapter != null)
		{
			adapter.releasePlaceholder();
		}
		ImageLoader.getInstance(this).cancelRequests(this, true);
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back returns the current picks through setUpContent and consumes the key; other keys
		// keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setUpContent(true);
			
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
