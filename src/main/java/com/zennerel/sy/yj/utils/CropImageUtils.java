/*
 * Starts three system image requests from a Fragment: taking a photo, picking from the gallery,
 * and cropping a file to a 300x300 square. Each request has its own request code. The caller
 * forwards its onActivityResult here, which maps the code back to a file path and hands it to the
 * listener. The photo and crop target files live in fields of one lazily created shared instance.
 * The result must therefore come back to the instance that started the request, and a second
 * request of the same kind replaces the first one's path.
 */
package com.zennerel.sy.yj.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪（头像用），文件都放在应用的外部缓存目录
 */
public class CropImageUtils {

    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_OPEN_ALBUM = 1002;
    private static final int REQUEST_CROP_PICTURE = 1003;

    /**
     * Created on the first getInstance call. Every later call returns the same object, which
     * carries the pending file paths from request to result.
     */
    private static CropImageUtils sInstance;

    private File mPhotoFile;
    private File mCropFile;

    public static CropImageUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CropImageUtils();
        }
        return sInstance;
    }

    /**
     * 拍照，照片写到外部缓存里的 photo.jpg
     */
    public void takePhoto(Fragment fragment, Context context) {
        // Same name every time, so a new photo overwrites the previous one.
        mPhotoFile = new File(context.getExternalCacheDir(), "photo.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(context, mPhotoFile));
        // These flags let the camera app write to the Uri given as the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 从相册选图
     */
    public void openAlbum(Fragment fragment, Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    /**
     * 裁剪 path 处的图片，结果写到外部缓存里新的 crop_*.jpg（每次新名字，Glide 不会读到旧头像的缓存）
     */
    public void cropPicture(Fragment fragment, String path, Context context) {
        mCropFile = new File(context.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri outUri = getUri(context, mCropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source goes through the same getUri as the output, so on 7.0 and later the crop app
        // receives a content Uri for the given path.
        intent.setDataAndType(getUri(context, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 300 by 300 output gives a square image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // return-data false asks the crop app to write the image to EXTRA_OUTPUT instead of
        // returning it inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        //输出地址也放进 ClipData，写权限才会授予给裁剪应用
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    /**
     * 在 Fragment.onActivityResult 里调用，把结果交给 listener（参数是文件路径）
     */
    public void onActivityResult(Context context, Fragment fragment, int requestCode, int resultCode, Intent data,
                                 OnResultListener listener) {
        // Cancelled or failed requests return here, so the listener hears only about successes.
        // Request codes outside the switch are ignored too.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Uses the path saved by takePhoto. The result Intent is not read, because the
                // camera wrote straight to that file.
                listener.takePhotoFinish(mPhotoFile.getPath());
                break;
            case REQUEST_OPEN_ALBUM:
                //把相册返回的 content Uri 复制成文件
                File file = new File(context.getExternalCacheDir(), "album.jpg");
                try {
                    // The copy is always album.jpg, so each pick overwrites the last one. If the
                    // copy fails, the exception is only printed and the listener is not called.
                    copy(context, data.getData(), file);
                    listener.selectPictureFinish(file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CROP_PICTURE:
                // Uses the file named in the last cropPicture call on this instance.
                listener.cropPictureFinish(mCropFile.getPath());
                break;
        }
    }

    //7.0 起不能把 file:// 交给别的应用，改用 FileProvider
    private Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider". It must match a FileProvider
            // declared in the manifest whose paths cover the external cache directory.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Copies in 8 KB chunks, so the image is never held whole in memory. Both streams are closed
     * in finally even when a read or write throws.
     */
    private void copy(Context context, Uri uri, File file) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Each callback gets the path of the file produced by one kind of request.
     */
    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }
}
