/*
 * Serves files bundled in the app's assets through a content provider, using the URI path without
 * its leading slash as the asset name. query answers with a one-row cursor holding a display name,
 * a size when one can be read, a fixed JPEG MIME type and a data value. openAssetFile and
 * openTypedAssetFile return an asset descriptor for the same name. The insert, update and delete
 * overrides change nothing. The AssetManager is captured in onCreate, so that must run before any
 * query or open call.
 */
package com.mivorio.dev570801.app660701;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

  private AssetManager assets;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports JPEG whatever the asset's real format is, which matches the type the
		// gallery's share intent declares.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A path of "/Gallery/a.jpg" becomes the asset name "Gallery/a.jpg".
		String fileName = uri.getPath().substring(1);
		long fileSize = 0;
		if (fileName != null) {
			try {
				AssetFileDescriptor fd = assets.openFd(fileName);
				if (fd != null) {
					// The descriptor is opened only to read its length and is closed at once; a
					// missing or unopenable asset is swallowed by the catch and leaves the size at
					// zero.
					fileSize = fd.getLength();
					fd.close();
				}
			} catch (IOException imageNotFound) {
			}
		}
		
		String columns[];
		// A size of zero drops the SIZE column entirely rather than reporting 0, so the column
		// list and the row built below must change together.
		if (fileSize == 0)
		{
			columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}
		else
		{
			columns = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE , MediaStore.MediaColumns.DATA};
		}
		
        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileSize == 0)
        {
        	// The DATA column holds only the last path segment, not a filesystem path.
        	cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }
        else
        {
        	cursor.addRow(new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String fileName = uri.getPath().substring(1);
		if (fileName != null) {
			try {
				// The open descriptor is handed to the caller, who owns and closes it; an asset
				// that can't be opened becomes a FileNotFoundException with a readable message.
				return assets.openFd(fileName);
			} catch (IOException imageNotFound) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		} else {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String fileName = uri.getPath().substring(1);
		if (fileName != null) {
			try {
				return assets.openFd(fileName);
			} catch (IOException imageNotFound) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		} else {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Readers are served by the asset-file overrides above; this plain-file entry point yields
		// no descriptor.
		return null;
	}
	
	private static String buildErrorMessage(Uri uri) { 
		// The text is built through the application singleton because this method is static and
		// has no context; the URI fills the string resource's format argument.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
