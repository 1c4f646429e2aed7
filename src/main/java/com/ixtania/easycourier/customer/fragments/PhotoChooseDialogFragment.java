package com.ixtania.easycourier.customer.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.utils.IImageGalleryCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo with the camera or pick one from the gallery. Either way the image
 * ends up as a file in the app's cache, and its absolute path (no "file://") goes to the callback;
 * null means nothing was chosen.
 */
public class PhotoChooseDialogFragment extends DialogFragment {

    private static final String TAG = "PhotoChooseDialog";
    private static final int REQUEST_CAMERA = 201;
    private static final int REQUEST_GALLERY = 202;

    private IImageGalleryCallback callback;
    /**
     * The file the camera app writes into.
     */
    private File photoFile;

    public void setCallback(IImageGalleryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_photo_choose, container, false);
        rootView.findViewById(R.id.btnPhotoCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        rootView.findViewById(R.id.btnPhotoGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
            }
        });
        return rootView;
    }

    /**
     * The camera app gets a content Uri of the app's FileProvider to write the photo into.
     */
    private void takePhoto() {
        photoFile = newImageFile("IMG_");
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                path = photoFile.getAbsolutePath();
            } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                path = copyToFile(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // No photo was taken, so the empty target file is dropped.
            photoFile.delete();
        }
        deliver(path);
        dismiss();
    }

    /**
     * Back or a tap outside the dialog: nothing was chosen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        deliver(null);
    }

    private void deliver(String path) {
        if (callback != null) {
            callback.handleImageGalleryPick(path);
            callback = null;
        }
    }

    /**
     * Copies the picked content into a file of the app, since the uploads read a plain file path.
     * Returns null when the content cannot be read.
     */
    private String copyToFile(Uri uri) {
        File file = newImageFile("PICK_");
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "Cannot copy picked image: " + e.getMessage());
            file.delete();
            return null;
        }
    }

    /**
     * A new file under cache/images, the folder res/xml/file_paths.xml shares.
     */
    private File newImageFile(String prefix) {
        File dir = new File(getActivity().getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
