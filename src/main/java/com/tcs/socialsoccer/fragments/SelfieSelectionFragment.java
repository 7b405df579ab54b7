/*
 * Gets a picture from the camera or the gallery and hands its file path to SelfieActivity. The
 * camera path is chosen before launch and saved in the instance state, because the fragment may be
 * re-created while the camera is in front; onActivityResult then reads it back. Gallery results go
 * through getImagePath, which copies non-file content into the cache. In both cases SelfieActivity
 * starts only when the file exists and is not empty.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SelfieActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The "Selfie" menu root: takes a picture with the camera or picks one from the gallery, then
 * opens SelfieActivity with the picture's file path as extra "path".
 */
public class SelfieSelectionFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Request codes that tell the two results apart in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	/** The file the camera is asked to write; kept across re-creation while the camera runs. */
	private String cameraPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.selfie_selection, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHeaderTittle("Selfie");
		view.findViewById(R.id.btCamera).setOnClickListener(this);
		view.findViewById(R.id.btGallery).setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved even when null, and it restores as null.
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btCamera) {
			// getExternalFilesDir returns null when external storage is unavailable, and
			// newImageFile then uses the cache dir.
			File file = newImageFile(mContext.getExternalFilesDir(null));
			cameraPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full picture to this file instead of returning it in the
			// result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else if (v.getId() == R.id.btGallery) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	/**
	 * A new file name in dir, or in the cache dir when there is no external storage.
	 */
	private File newImageFile(File dir) {
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		return new File(dir, "selfie_" + System.currentTimeMillis() + ".jpg");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			// The camera result is read from the file chosen in onClick.
			path = cameraPath;
		} else if (requestCode == REQUEST_GALLERY && data != null
				&& data.getData() != null) {
			path = getImagePath(data.getData());
		}
		// File.length is 0 both for a missing file and for an empty one, so this check rejects
		// both.
		if (path != null && new File(path).length() > 0) {
			Intent intent = new Intent(mContext, SelfieActivity.class);
			intent.putExtra("path", path);
			startActivity(intent);
		}
	}

	/**
	 * A file Uri gives its path; any other Uri is copied into a cache file, whose path is
	 * returned. Null when it cannot be read.
	 */
	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Other Uris, such as content Uris, are read through the content resolver and copied in 8
		// KB chunks, since they may have no file path.
		File file = newImageFile(mContext.getCacheDir());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mContext.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// A failure to close is only logged; the path or null already chosen is still
			// returned.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
