/*
 * Shows a grid of bundled photo assets and lets the user open one in a detail screen, share it, or
 * set it as wallpaper. onCreate sizes the thumbnails from the display and wires up PhotoAdapter,
 * whose view holders start the detail activity on a tap and build a context menu whose group id
 * picks the action and whose item id carries the adapter position. onContextItemSelected sends
 * share requests to getShareIntent, which points at FileAssetProvider, and sends wallpaper
 * requests through a storage-permission check to setPhotoAsWallpaper. That method copies the asset
 * into public Pictures storage, registers it with MediaStore and offers ATTACH_DATA, falling back
 * to WallpaperManager. pendingPosition carries the chosen photo across the asynchronous permission
 * request, and wallpaperPending ties a direct wallpaper write to the toast shown by
 * WallpaperReceiver.
 */
package com.mivorio.dev570801.app660701;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery105095 extends MivorioActivity {

	// context menu groups
	private static final int ADD_TO_WALLPAPERS = 1;
	/**
	 * onCreateContextMenu adds only these two groups; group 2 is accepted in onContextItemSelected
	 * but does nothing.
	 */
	private static final int SHARE = 3;

	/**
	 * Used both as the requestPermissions code and as the case matched in
	 * onRequestPermissionsResult; it is also copied into pendingPermissionRequest so the rationale
	 * dialog's listener can reuse it.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER_SET_PERMISSION_REQUEST = 2;

	Gallery105095.PhotoAdapter adapter;
	int pendingPermissionRequest;
	/**
	 * Adapter position of the photo waiting for the storage permission, read again when the grant
	 * arrives.
	 */
	private int pendingPosition;
	/**
	 * -1 means not yet computed; onCreate fills it once from ImageCache.
	 */
	int spanCount = -1;
	private int selectedIndex = -1;
	
	/**
	 * Evaluated once when the activity is constructed; it gates the wallpaper menu entry and every
	 * wallpaper path below.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set just before a direct WallpaperManager write and cleared either by the receiver's toast
     * or on failure; the ATTACH_DATA path does not set it, so changes made through another app
     * show no toast from here.
     */
    private boolean wallpaperPending = false;
	
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
	
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    
	@Override
	protected boolean isParentReachable() {
		return activityHelper.usesTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityTypeForAnalytics(){
		return "Photo Index";
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is undone in onDestroy; moving either side alone leaks the receiver or
		// makes unregisterReceiver throw IllegalArgumentException.
		this.registerReceiver(wallpaperReceiver, filter);
		
		if (this.spanCount == -1) {
	    	this.spanCount = ImageCache.getSpanCount(this);
	    }
		
		setToolbarTitle(R.string.Gallery105095_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Start from a third of the shorter screen side; on a 1080x1920 display this is
			// min(360, 640) = 360.
			thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
			// Integer division, so 1080 / 360 = 3; on a 1000x700 display the start size is 233 and
			// 1000 / 233 = 4.
			columnCount = d.getWidth() / thumbnailSize;
			// Round up when the integer quotient is below the exact one: 4 < 4.29 gives 5 columns,
			// while 3 < 3.0 keeps 3.
			if (columnCount < ((double) (d.getWidth()) / thumbnailSize)) {
				columnCount++;
			}
			
			// Shrink the tiles so the columns span the width: 1000 / 5 = 200 px, or 1080 / 3 = 360
			// px. PhotoViewHolder reads this value, so it must be set before the adapter creates
			// holders.
			thumbnailSize = d.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			
			// layoutMode is initialised to 1, so a grid with columnCount columns is used; 0 and
			// any other value fall back to a single-column list.
			switch(layoutMode){
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this);
			
			if (layoutMode == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			
			recyclerView.setAdapter(adapter);
		}
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
   
    	// The item id is the adapter position stored by onCreateContextMenu; getAdapterPosition
    	// yields -1 for an unbound holder, and that case goes to the superclass.
    	int index = item.getItemId();
    	
    	boolean result = true;
    	
    	if (index != -1) {
	    	switch (item.getGroupId()) {
	    	case ADD_TO_WALLPAPERS:
	    		if (wallpaperEnabled) {
	    			// Both values are stored before asking, because the grant arrives later in
	    			// onRequestPermissionsResult and the dialog's listener reads the request code
	    			// from here.
	    			pendingPermissionRequest = WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER_SET_PERMISSION_REQUEST;
	    			pendingPosition = index;
	    			if (ContextCompat.checkSelfPermission(this, 
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						
			            // When the system asks for an explanation, the request is made only after
			            // the user taps OK; Cancel leaves the wallpaper unchanged.
			            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			            	String message = getString(R.string.file_save_permission_request);
			            	
			            	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			            		@Override
			            	    public final void onClick(DialogInterface dialog, int which) {
	
			            			switch (which){
			            			case DialogInterface.BUTTON_POSITIVE:
			            				ActivityCompat.requestPermissions(Gallery105095.this,
			            						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
			            				break;
			            			default:
			            				break;
			            			}
			            	    }
			            	};
			            	
			            	new AlertDialog.Builder(this).setMessage(message)
			            	.setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
			            	
			            } else {
			            	
			                ActivityCompat.requestPermissions(this,
			                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                        WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER_SET_PERMISSION_REQUEST);
			            }
	    			} else {
	    				// Permission is already held, so the wallpaper is set straight away.
	    				setPhotoAsWallpaper(pendingPosition);
	    			}
	    		}
	    		break;
	    		
	    	// Group 2 is consumed with no action and still reports true.
	    	case 2:
	    		break;
	    		
	    	case SHARE:
	    		if (shareEnabled) {
	                // A null intent, returned for an empty asset path, starts nothing.
	                Intent shareIntent = getShareIntent(index);
	                if (shareIntent != null) {
	                    startActivity(shareIntent);
	                }
	            }
	            break;
	            
	    	default:
	    		result = super.onContextItemSelected(item);
	    	}
    	} else {
    		result = super.onContextItemSelected(item);
    	}
    	
    	return result;
    }
    
    @Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults){

		switch (requestCode) {
		case WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER_SET_PERMISSION_REQUEST: 
			// If request is cancelled, grant Results will be empty
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {					
				// Uses the position saved before the request; a denial or a cancelled request does
				// nothing.
				setPhotoAsWallpaper(pendingPosition);
			}
			break;
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
    
    private int thumbnailSize = 0;
    
    private int columnCount = 0;
	
    private int layoutMode = 1;
    
    /**
     * Maps a position to an asset path through the photo_files array; an empty entry yields "",
     * which callers treat as no photo. Positions come from the adapter, which counts the
     * photo_index_files array, so both arrays must list the photos in the same order.
     */
    private String getPhotoPath(final int index) {
		String path = "";
		String[] media = getResources().getStringArray(R.array.Gallery105095_photo_files);
		if (!"".equals(media[index])) {
			path = "Gallery105095/gallery_660701_570801_105095/" + media[index];
		}
		
		return path;
    }
	
	private final class WallpaperReceiver extends BroadcastReceiver {
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The toast appears only for writes this activity started itself.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Devices at Gingerbread or later, or those SetWallpaperHelper reports as supporting attach
	 * data, take the copy, MediaStore and ATTACH_DATA path with its fallbacks; other devices
	 * stream the asset straight to WallpaperManager.
	 */
	private void setPhotoAsWallpaper(int position) {
		
		Uri imageUri = null;
        
    	if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || SetWallpaperHelper.supportsAttachData()) {
				if (wallpaperEnabled) {
					
					String path = getPhotoPath(position);
					if (path != "") {
						// The chooser is given a MediaStore content URI for a real file, so the
						// asset is copied out first; a failed copy ends here with a toast.
						Uri savedImageUri = savePhotoToGallery(position, wallpaperEnabled);
						if (savedImageUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						
						File imageFile = new File(savedImageUri.getPath());
						String filePath = imageFile.getAbsolutePath();
						ContentResolver resolver = getContentResolver();
						// Looks for an existing MediaStore row whose DATA equals this path, so a
						// row with _ID 42 is reused as …/images/media/42 instead of being inserted
						// again.
						Cursor cursor = resolver.query(
								Images.Media.EXTERNAL_CONTENT_URI, 
								new String[] { BaseColumns._ID },
								MediaStore.MediaColumns.DATA + "=? ", 
								new String[] { filePath }, 
								null);
						
						if (cursor != null && cursor.moveToFirst()) {
							int imageID = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
							imageUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
						} else if (imageFile.exists()) {
							
		                    ContentValues values = new ContentValues();
		                    values.put(MediaStore.MediaColumns.DATA, filePath);
		                    
		                    // Registers the copied file when no row matched; a null result means
		                    // no chooser is shown.
		                    imageUri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

						}
						if (cursor != null) {
							cursor.close();
						}
						
						if (imageUri != null) {
		                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		                    intent.setDataAndType(imageUri, "image/*");
		                    intent.putExtra("mimeType", "image/*");
		                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		                    // A new-task flag is added to the chooser before it is started.
		                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    
		                    try {
		                    	  startActivity(chooser);
		                    } catch (ActivityNotFoundException anf) {

		                        // no activity handles ATTACH_DATA, fall back to another way of setting the wallpaper
		                        if (SetWallpaperHelper.hasWallpaperChooser()) {

		                            SetWallpaperHelper.showWallpaperChooser(this);
		                        } else {
		                        	
		                        	try {
			                        	if (path != "") {
	
			                    			InputStream imageStream;
			                    			try {
			                    				// Set before setStream so that the wallpaper-changed
			                    				// broadcast caused by this write finds it true.
			                    				wallpaperPending = true;
				                    			imageStream = getResources().getAssets().open(path);
				        		                WallpaperManager.getInstance(this).setStream(imageStream);
				        		                imageStream.close();
			                        		} catch (IOException e) {
			                        			wallpaperPending = false;
			                        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			                        		} 
			                    		}
		                        	} catch (NullPointerException npe) {
		                        		
		                        	}
		                        }
		                    }
		            	}
					}
				}
					
			} else {
				// The older path skips the copy and streams the asset directly.
				if (wallpaperEnabled) {
					
					String path = getPhotoPath(position);
					if (path != "") {

            			InputStream imageStream;
            			try {
            				wallpaperPending = true;
                			imageStream = getResources().getAssets().open(path);
	                        			WallpaperManager.getInstance(this).setStream(imageStream);
	                        			imageStream.close();
                    		} catch (IOException e) {
                    			wallpaperPending = false;
                    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    		}
            		}
				}
			}
		}
	}
	
	private Uri savePhotoToGallery(final int position, boolean asWallpaper) {
		Uri savedImageUri = null;
		File imageFile = null;

		String path = getPhotoPath(position);
		
		if (path != "") {
			
			Uri assetUri = Uri.parse(path);
			if (assetUri != null) {

				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: "a.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (asWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						int lastDotIndex = fileName.lastIndexOf(".");
						extension = fileName.substring(lastDotIndex);
						// Wallpaper copies are named "wallpaper" plus the original extension, for
						// example "wallpaper.jpg", and uniqueFilePath numbers any repeats.
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				
				File storageFolder = null;
	            // From Froyo on, the system's public Pictures directory is used; older releases
	            // build the equivalent path under external storage by hand.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	                storageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Albert Einstein Quotes");

	            } else {
	                storageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Albert Einstein Quotes");
	            }

		        if (!storageFolder.exists()) {
		            storageFolder.mkdirs();
		        }
				
				String imagePath = storageFolder.getAbsolutePath();
				if (imagePath != null) {
					imagePath = uniqueFilePath(imagePath, fileName, extension);
				}
		        
				if (imagePath != null) {
					savedImageUri = Uri.parse(imagePath);
					if (savedImageUri != null) {
						
				        imageFile = new File(savedImageUri.getPath());
			
				        if (imageFile != null) {
				    		try {
				    			AssetFileDescriptor fd = getResources().getAssets().openFd(path);
				    			copyStream(fd, imageFile);
			
				    			// Tell the media scanner about the new file so that it is
				    			// immediately available to the user.
				    			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImageUri);
				    		    sendBroadcast(intent);
				    			
				    		} catch (IOException e) {
				    			e.printStackTrace();
				    			// A failed or partial copy is removed and not handed on.
				    			imageFile.delete();
				    			savedImageUri = null;
				    		}
				        }
					}
				}	
			}
		}

		return savedImageUri;
	}
	
	private static String uniqueFilePath(String path, String filename, String fileExtension) {
        String currentName = filename + fileExtension;
        File file = new File(path, currentName);
        int duplicateID = 0;
        while (file.exists()) {
            duplicateID = duplicateID + 1;
            currentName = filename + String.valueOf(duplicateID) + fileExtension;
            file = new File(path, currentName);
        }

        return "file://" + path + File.separator + currentName;
    }
	
	/**
	 * 8 KiB per read.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;
	
	/**
	 * Copies the whole asset into outFile, logging and rethrowing any IOException; both streams
	 * are closed in finally on success and on failure.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File outFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
        	
            byte[] buf = new byte[BUFFER_SIZE];

        	input = new BufferedInputStream(assetFd.createInputStream());
        	output = new BufferedOutputStream(new FileOutputStream(outFile));

        	int count = 0;
            // read returns -1 at end of stream, and only the count actually read is written, so a
            // short last chunk is not padded.
            while ((count = input.read(buf)) != -1) {
                output.write(buf, 0, count);
            }
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			
	    	try {
	            if (input != null) {
	                input.close();
	            }
	            if (output != null) {
	                output.close();
	            }
	        } catch (IOException e1) {
	        	e1.printStackTrace();
				throw e1;
	        }
		}
    }
	
	/**
	 * Builds a chooser around an ACTION_SEND for the photo, or returns null when sharing is off or
	 * the path is empty.
	 */
	private Intent getShareIntent(final int position) {

        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
    		String path = getPhotoPath(position);
    		if (path != "") {
                // The stream URI names FileAssetProvider's authority followed by the asset path,
                // for example ".../FileAssetProvider/Gallery105095/gallery_…/x.jpg"; the provider
                // strips the leading slash to get back the asset name.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev570801.app660701.provider.FileAssetProvider/" + path));
            	intent =  Intent.createChooser(intent, getString(R.string.share_using));
    		} else {
                intent = null;
            }
        }
        return intent;
    }
	
    /**
     * Supplies one square thumbnail tile per entry of the photo_index_files array, using
     * thumbnailSize from onCreate.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
		
		private CaptionStore imageLoader = null;
		
		private final LayoutInflater inflater;
		
		private Context context;
		
		int resourceId = R.array.Gallery105095_photo_index_files;

		Resources resources = getResources();
	    /**
	     * Read once when the adapter is constructed; its length is the item count.
	     */
	    String[] photoFiles = resources.getStringArray(resourceId);
		
		public PhotoAdapter(Context context) {
			this.context = context;

	    	inflater = LayoutInflater.from(context);

			imageLoader = CaptionStore.getInstance(context);
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				                                              int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
		                                      .inflate(R.layout.index_grid_entry, parent, false);
			    return new PhotoViewHolder(itemView);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null) {
	            if (holder.thumbnail != null) {

	            	// Thumbnails come from photo_index_files, while getPhotoPath reads photo_files
	            	// for the full image.
	            	String path = "Gallery105095/gallery_660701_570801_105095/" + photoFiles[position];
	            	
	                ThumbnailTask task = new ThumbnailTask(holder.thumbnail, path);

	                // The tag is set before loadDrawable, so it already names the requested path
	                // when the task runs; a drawable returned at once is shown directly and the
	                // tag is cleared.
	                holder.thumbnail.setTag(path);
	                
	            	BitmapDrawable bd = imageLoader.loadDrawable(path, task);
					if (bd != null) {
						holder.thumbnail.setImageDrawable(bd);
						holder.thumbnail.setTag(null);
					}
	            }
	        }
		}

		@Override
	    public final int getItemCount() {
	        return photoFiles.length;
	    }

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                          View.OnCreateContextMenuListener{
			
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View itemView) {
		        super(itemView);
		        
		        itemView.setOnClickListener(this);
	            // The context-menu listener is attached only while at least one action is enabled.
	            if (wallpaperEnabled || shareEnabled) {
	                itemView.setOnCreateContextMenuListener(this);
	            }
			      
		        thumbnail = itemView.findViewById(R.id.thumbnail);
		        if (thumbnail != null) {
	            	// Each thumbnail is a square of thumbnailSize, which onCreate sets before the
	            	// adapter exists.
	            	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
	            	thumbnail.setLayoutParams(lp);
	            }
		    }
			
			@Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                
                Class<?> cls = null;
                try {
                	// The detail activity is looked up by name; if the class isn't present, a tap
                	// does nothing.
                	cls = Class.forName("com.mivorio.dev570801.app660701.Gallery105095_Content");
                } catch (ClassNotFoundException cnfe) {
                	// no detail activity available
                }
                 // Launch Page detail Activities
                if (cls != null) {
                	
                	Intent intent = new Intent(Gallery105095.this, cls);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                // The tapped position is passed to the detail activity as "index_position",
	                // and FLAG_ACTIVITY_CLEAR_TOP is set on the intent.
	                intent.putExtra("index_position", position);
	                
	                ShareLauncher.launch(Gallery105095.this, intent);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, 
                                            View view, 
                                            ContextMenu.ContextMenuInfo menuInfo) {
            	
                // Stored as each item's id, so onContextItemSelected reads it back through
                // getItemId.
                final int listPosition = getAdapterPosition();
 
                menu.setHeaderTitle(R.string.photo_context_menu_title);
  
                if (wallpaperEnabled) {
                    menu.add(ADD_TO_WALLPAPERS, listPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(SHARE, listPosition, 0, R.string.photo_context_menu_share);
                }
            }
		}

    }
}
