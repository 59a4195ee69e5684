/*
 * A swipeable photo viewer whose pages come from three parallel string-array resources (file
 * names, titles, captions), with images read from one asset folder. PhotoPagerAdapter builds a
 * PhotoViewerFragment per position and keeps weak references to them, so that a caption toggle can
 * reach the pages that are alive; the page-change callbacks refresh captions while the user
 * swipes. The menus offer a caption toggle, sharing through a content URI, and set-as-wallpaper.
 * Set-as-wallpaper needs storage permission, copies the asset to public storage, finds or adds a
 * MediaStore row and sends ACTION_ATTACH_DATA, falling back to WallpaperManager. captionsShown
 * survives recreation under the "CaptionState" key.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery105095_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances; in this class it is only used to check the active theme in
     * isParentReachable.
     */
    private static final MivorioActivity.ActivityHelper activityHelper;

    int selectedIndex = -1;
    /**
     * Gates the jump in onCreate to the page index passed in the launching intent; nothing in this
     * class sets it to false.
     */
    private boolean restoreIndex = true;

    /**
     * Read once when the activity is constructed. When false, the wallpaper options item is
     * removed, no wallpaper context item is added, and applyWallpaper does nothing.
     */
    private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Controls both whether a share item is added to the menus and whether createShareIntent
     * builds anything.
     */
    private boolean shareAllowed = true;
    /**
     * Caption state for a fresh start with no saved bundle; when false, the captions toggle is
     * also removed from the options menu.
     */
    private boolean captionsDefault = true;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    static {
        activityHelper = new MivorioActivity.ActivityHelper();
    }

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The pending flag limits the toast
     * to changes this activity started through WallpaperManager, and clearing it gives one toast
     * per request.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
     * unregistering throws or the receiver is leaked.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private ProgressHelper loader = null;

    /**
     * The page count is the length of the file-name array. FragmentStatePagerAdapter calls getItem
     * only when it has no live fragment for a position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are cleared but never removed, so a lookup can return a
         * reference whose get() is null, and callers must check both.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The titles and captions arrays must be at least this long, because getItem indexes
            // all three with the same position.
            return getResources().getStringArray(R.array.Gallery105095_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            Resources resources = getResources();
            if(resources != null) {
                String[] filenames = resources.getStringArray(R.array.Gallery105095_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery105095_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery105095_photo_captions);
                if(filenames != null && titles != null && captions != null) {
                    // This asset prefix is also built in getPhotoPath; both must match, or shared
                    // and wallpaper files would differ from the photo shown.
                    String filename = "Gallery105095/gallery_660701_570801_105095/" + filenames[position];
                    // Passing the current captionsShown gives pages created after a toggle the new
                    // caption state; imageLoader is already set, because onCreate assigns it
                    // before setAdapter.
                    f = PhotoViewerFragment.newInstance(filename, titles[position], captions[position], captionsShown, imageLoader);
                }
            }
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the caption loop in onOptionsItemSelected skip pages
            // the adapter has torn down.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if(ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment the adapter already holds for this position, or creates one
            // through getItem. updateFragment relies on this to reach the live page.
            Object result = super.instantiateItem(container, position);
            if(result != null) {
                PhotoViewerFragment f = (PhotoViewerFragment)result;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Any older reference for the position is cleared first, so at most one entry per
                // position points at a fragment.
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return result;
        }
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation to a parent is offered only when the activity runs with the material
        // theme.
        return activityHelper.usesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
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
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery105095_activity_title);

        if(savedInstanceState != null) {
            // A missing key falls back to showing captions.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsShown = captionsDefault;
        }

        // Must run before setAdapter below, since getItem hands this instance to every fragment it
        // creates.
        imageLoader = CaptionStore.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        //set the page margin
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // -1 marks a missing extra; in that case no jump happens and the pager keeps its initial
        // page.
        if(restoreIndex) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if(extras != null)
                position = extras.getInt("index_position", -1);
            if(position != -1)
                pager.selectPage(position, false);
        }

        AdHelper.setupAds(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        //unregister the broadcastreceiver
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }


    /**
     * Returns null when sharing is off or the position has no file. Otherwise it returns a chooser
     * wrapping an image/jpeg ACTION_SEND whose stream is a content URI under the app's file
     * provider authority.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        Intent shareIntent = null;

        if(shareAllowed) {
            if (shareAllowed) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String filepath = getPhotoPath(position);
                if (filepath != "") {
                    // The asset path is appended to the provider authority, so the provider has to
                    // map that path back to the same asset.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev570801.app660701.provider.FileAssetProvider/" + filepath));
                } else{
                    shareIntent = null;
                }
            }
            if(shareIntent != null) {
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Returns "" for a position outside the array or an empty entry, otherwise the asset folder
     * prefix plus the file name. For example, position 2 of a two-entry array gives "".
     */
    private String getPhotoPath(int position) {
        String filepath = "";
        String[] filenames = getResources().getStringArray(R.array.Gallery105095_photo_files);
        if ((position >= 0) && (position < filenames.length)) {
            if (!"".equals(filenames[position])) {
                filepath = "Gallery105095/gallery_660701_570801_105095/" + filenames[position];
            }
        }
        return filepath;
    }

    private void updateFragment(int position, boolean showCaption, boolean updateActionMenu) {
        // Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 while
        // the last page is showing.
        if(position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if(frag != null) {
                frag.updateCaption(showCaption, updateActionMenu);
            }
        }
    }

    //PageChangeListener Interface
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While dragging, position is the page on the left and position + 1 the one sliding in;
        // both are refreshed so the incoming page already shows the current caption state.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    @Override
    public final void onPageSelected(int position) {
        pager.currentPageView = null;

        updateFragment(position, captionsShown, false);
    }


    private Uri prepareImageUri(int position, boolean asWallpaper) {
        Uri imageUri = null;
        File destinationFile = null;
        String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return imageUri;
        }

        Uri assetFileUri = Uri.parse(assetPath);
        if(assetFileUri != null) {
            String baseFileName = assetFileUri.getLastPathSegment();
            String fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));

            // For wallpaper the name becomes "wallpaper" and keeps the asset's extension, for
            // example "sunset.png" gives "wallpaper.png", or "wallpaper1.png" if that file exists.
            if(asWallpaper) {
                if ((baseFileName == null) || ("".equals(baseFileName))) {
                    baseFileName = "wallpaper";
                    fileExtension = ".jpg";
                } else {
                    fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));
                    baseFileName = "wallpaper";
                }
            } else if((baseFileName == null) || "".equals(baseFileName)) {
                baseFileName = "image";
                fileExtension = ".jpg";
            }
            File storageFolder = null;
            // getExternalStoragePublicDirectory exists from API 8 on; older builds put together
            // the equivalent Pictures path by hand.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                storageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Albert Einstein Quotes");
            } else {
                storageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Albert Einstein Quotes");
            }

            // The result of mkdirs is not checked; if the folder cannot be created, opening the
            // output file throws IOException, and the catch below turns that into a null result.
            if(!storageFolder.exists()) {
                storageFolder.mkdirs();
            }

            String uniqueFullyQualifiedPathAndFileName = null;
            if(storageFolder != null) {
                uniqueFullyQualifiedPathAndFileName = storageFolder.getAbsolutePath();
                if(uniqueFullyQualifiedPathAndFileName != null) {
                    uniqueFullyQualifiedPathAndFileName = uniqueFilePath(uniqueFullyQualifiedPathAndFileName, baseFileName, fileExtension);
                }
            }

            if(uniqueFullyQualifiedPathAndFileName != null) {
                imageUri = Uri.parse(uniqueFullyQualifiedPathAndFileName);
                if(imageUri != null) {
                    destinationFile = new File(imageUri.getPath());
                }
            }

            if(destinationFile != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the
                    // package; a compressed asset throws here and the method returns null.
                    AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                    copyAssetToFile(assetFd, destinationFile);
                    // A media scan is requested so the copy shows up in galleries; it runs
                    // asynchronously, which is why applyWallpaper inserts a MediaStore row itself
                    // when its query finds none.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                    sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed or partial copy is removed and not handed on.
                    destinationFile.delete();
                    imageUri = null;
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFilePath(String path, String filename, String ext) {
        File toCheck = new File(path, filename + ext);
        int i = 0;
        while (toCheck.exists()) {
            i++;
            toCheck = new File(path, filename + i + ext);
        }
        return "file://" + path + File.separator + toCheck.getName();
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Failures are logged and rethrown so the caller
     * can delete a partial file, and the finally block closes both streams on every path.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead = -1;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    // context menu group ids
    private static final int SET_AS_MENUID = 1;
    private static final int SHARE_MENUID = 3;

    /**
     * The current caption toggle; it is read by getItem for new pages and written to the bundle in
     * onSaveInstanceState.
     */
    private boolean captionsShown = true;
    /**
     * Assigned in onCreate from the CaptionStore singleton and handed to every page fragment.
     */
    private CaptionStore imageLoader = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            // With captions off by default, the toggle is dropped; with wallpaper disabled on this
            // device, the set-as-wallpaper item is dropped.
            if(!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if(!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareAllowed) {
            // The share item is added in code with the R.id.share id, so onOptionsItemSelected
            // dispatches it like the inflated items, and it is shown as an action with an icon.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Request code 2 is stored so that onRequestPermissionsResult's case 2 finishes the job. If
     * permission is already granted, the wallpaper is applied at once; if a rationale is due, the
     * request waits for the dialog's OK button.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery105095_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    private int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2: {
                // An empty result array means the request was interrupted. A denial also ends here
                // silently, with no wallpaper and no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The current page is updated with a menu refresh. Other live pages are updated
            // through their weak references, and pages created later read captionsShown in
            // getItem.
            case R.id.captions:
                captionsShown = !captionsShown;

                int currentPosition = pager.getCurrentItem();
                updateFragment(currentPosition, captionsShown, true);

                PhotoViewerFragment frag = null;
                for(int i=0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> f = pagerAdapter.fragmentRefs.get(i);
                    frag = (f != null) ? (PhotoViewerFragment) f.get() : null;
                    // The current page is skipped here because it was already updated above with
                    // updateActionMenu set.
                    if(i != currentPosition) {
                        if (frag != null) {
                            frag.updateCaption(captionsShown, false);
                        }
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                break;
            case R.id.share:
                // The share item is only added when shareAllowed is true, so this case is not
                // reached when sharing is off.
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }



    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        //set the context menu header
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        //add the context menu items
        if(wallpaperAllowed) {
            menu.add(SET_AS_MENUID, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareAllowed) {
            menu.add(SHARE_MENUID, 0, 0, R.string.photo_context_menu_share);
        }
        return;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPosition = pager.getCurrentItem();
        // Any group outside the three handled ones falls through to the superclass below.
        if (currentPosition != -1) {
            switch(item.getGroupId()) {
                case SET_AS_MENUID:
                    if (wallpaperAllowed) {
                        setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case SHARE_MENUID:
                    if(shareAllowed) {
                        Intent shareIntent = createShareIntent(currentPosition);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }



    /**
     * Set only around direct WallpaperManager writes and cleared again on failure, so the receiver
     * toasts only for those.
     */
    private boolean wallpaperPending = false;
    /**
     * Devices below Gingerbread without attach-data support write the asset straight to
     * WallpaperManager. Every other device copies it to storage, gets a MediaStore URI and lets
     * the user pick a set-as handler; if none exists, the app's wallpaper chooser or a direct
     * write is used instead.
     */
    private void applyWallpaper(int currentPosition) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !SetWallpaperHelper.supportsAttachData()) {
                //set the wallpaper
                String path = getPhotoPath(currentPosition);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so it is already set when the change
                        // broadcast arrives.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if(wallpaperAllowed) {
                    String path = getPhotoPath(currentPosition);
                    if (path != "") {
                        // wallpaperAllowed is always true at this point, so the copy is named
                        // wallpaper with the asset's extension.
                        Uri wallpaperUri = prepareImageUri(currentPosition, wallpaperAllowed);
                        if (wallpaperUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File destinationFile = new File(wallpaperUri.getPath());
                        String filePath = destinationFile.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        // Looks up an existing MediaStore row whose DATA column equals the copy's
                        // absolute path; if the scan has not indexed the file yet, a row is
                        // inserted instead.
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                        Uri pictureUri = null;
                        if ((cur != null) && (cur.moveToFirst())) {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            // For example, an _ID of 42 gives EXTERNAL_CONTENT_URI followed by
                            // "/42".
                            pictureUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (destinationFile.exists()) {
                            //Add the image to the content provider
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if (pictureUri != null) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(pictureUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            final String chooserTitle = getString(R.string.set_as_chooser_title);
                            final Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException exception) {
                                if(SetWallpaperHelper.hasWallpaperChooser()) {
                                    SetWallpaperHelper.showWallpaperChooser(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(path);
                                                WallpaperManager.getInstance(this).setStream(stream);
                                                stream.close();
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
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // onCreate and onRestoreInstanceState both read this key back, each defaulting to true.
        if(savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Runs after onCreate and re-applies the saved caption state before the superclass
            // restores view state.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
