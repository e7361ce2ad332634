/*
 * Bridges a script call to the system image-crop activity and reports the cropped file's path back
 * through a callback. cropImage turns the source path into a URI, picks an output .png path and
 * launches the crop intent. onActivityResult then hands the stored cropPath to the stored
 * callback. The fields cropCallback, cropPath and imgUri carry state from launch to result, so a
 * second cropImage before the first result replaces all three. A camera result restarts the crop
 * at 200 by 200, and a NativePageActivity result carrying a respond extra is logged and not passed
 * on.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;

public class ImageCropperModule extends UniModule {

  String TAG = "TestModule";

  /**
   * Returns a fixed object {"code": "Sync success"} straight to the caller instead of through a
   * callback.
   */
  @UniJSMethod(uiThread = false)
  public JSONObject testSyncFunc() {

    JSONObject data = new JSONObject();
    data.put("code", "Sync success");
    return data;
  }

  /**
   * Replaced on each cropImage call and invoked with cropPath when the crop returns RESULT_OK; it
   * is not cleared afterwards.
   */
  UniJSCallback cropCallback;

  /**
   * Absolute path of the .png the crop writes to; it is built before the crop starts and read back
   * in onActivityResult.
   */
  public String cropPath;
  /**
   * 1065 is the code for camera capture. Crop uses 1066 and the native page uses 1000.
   */
  public static int PIC_REQUEST_CODE = 1065;

  /**
   * 图片裁剪请求code
   */
  public static int IMG_REQUEST_CODE = 1066;

  /**
   * Expects image (source path), optional imageurl (output folder), and integer width and height,
   * which serve as both the crop ratio and the output size.
   */
  @UniJSMethod(uiThread = true)
  public void cropImage(JSONObject options, UniJSCallback callback) {
    Log.e("ok", "options = " + options);
    cropCallback = callback;
    // A null options or an empty image sends an error string to the callback, and no activity is
    // started.
    if (options == null || TextUtils.isEmpty(options.getString("image"))) {
      //错误回调
      callback.invoke("图片为空  options = " + options);
    } else {
      /**
       * 原始图片地址
       */
      String imagePath = options.getString("image");

      /**
       * 图片保存地址
       */
      String imageurl = options.getString("imageurl");

      int width = options.getInteger("width");
      int height = options.getInteger("height");

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        imgUri = FileProvider.getUriForFile(mUniSDKInstance.getContext(), AppUtils.getFileProviderName(mUniSDKInstance.getContext()), new File(imagePath));
      } else {
        imgUri = Uri.fromFile(new File(imagePath));
      }

      File parentfile = null;


      String parentPath = "";

      // A nonempty imageurl is used as the output folder and is created with its parents if
      // missing.
      if (!TextUtils.isEmpty(imageurl)) {
        parentfile = new File(imageurl);
        if (!parentfile.exists()) {
          parentfile.mkdirs();
        }
        parentPath = parentfile.getAbsolutePath();


      }

      Log.e("ok", "parentPath = " + parentPath);

      // With imageurl "/sdcard/out" and a clock of 123456 ms, the output is
      // /sdcard/out/123456.png; without imageurl, the folder comes from AppUtils.createFile.
      if (TextUtils.isEmpty(parentPath)) {
        File file = AppUtils.createFile(mUniSDKInstance.getContext());
        cropPath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
      } else {
        cropPath = parentPath + File.separator + System.currentTimeMillis() + ".png";
      }

      // The context is cast to Activity, so the module must be hosted in an Activity for the crop
      // to launch.
      startPhotoCrop(imgUri, new File(cropPath), width, height, (Activity) mUniSDKInstance.getContext());
    }
  }

  /**
   * Source URI from the last cropImage call; the camera branch of onActivityResult reuses it as
   * the crop input.
   */
  public Uri imgUri;

  /**
   * 跳转图片裁剪
   *
   * @param uri
   * @param output
   */
  public static void startPhotoCrop(Uri uri, File output, int width, int height, Activity activity) {
    boolean return_data = false;
    boolean face_detection = true;
    boolean scaleUpIfNeeded = true;
    boolean scale = true;
    // aspectX/aspectY and outputX/outputY both take width and height, so 400 by 300 asks for a 4:3
    // box scaled to 400x300 pixels.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", width);
    intent.putExtra("aspectY", height);
    intent.putExtra("outputX", width);
    intent.putExtra("outputY", height);
    intent.putExtra("scale", scale);
    intent.putExtra("scaleUpIfNeeded", scaleUpIfNeeded);
    Uri outputUri = null;
    // The output URI is also put in ClipData so that the read/write grant flags cover it, not only
    // the input data URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      outputUri = FileProvider.getUriForFile(activity, AppUtils.getFileProviderName(activity), output);

      /**
       * Android 7.0 及以上需要授予输出 URI 的读写权限
       */
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
    } else {
      outputUri = Uri.fromFile(output);
    }
    intent.putExtra("output", outputUri);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    // With return-data false, the crop result is expected at the output URI rather than as a
    // bitmap inside the result intent.
    intent.putExtra("return-data", return_data);
    intent.putExtra("noFaceDetection", !face_detection);
    activity.startActivityForResult(intent, IMG_REQUEST_CODE);
  }


  /**
   * Starts the camera under request code 1065 to write into file. Exceptions are printed rather
   * than thrown, and the URI is still returned if it was built before the failure.
   */
  public static Uri openCamera(Activity activity, File file) {
    Uri imgUri = null;
    try {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        imgUri = FileProvider.getUriForFile(activity, AppUtils.getFileProviderName(activity), file);
      } else {
        imgUri = Uri.fromFile(file);
      }
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
      activity.startActivityForResult(intent, PIC_REQUEST_CODE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return imgUri;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A successful crop sends only the output path, not the image data, to the script callback.
    if (resultCode == Activity.RESULT_OK && requestCode == IMG_REQUEST_CODE) {

      Log.e("ok", "cropPath = " + cropPath);

      if (cropCallback != null) {

        cropCallback.invoke(cropPath);
      }

    }

    // After a successful capture, a fresh output path is built and a fixed 200 by 200 crop starts
    // from imgUri.
    if (resultCode == Activity.RESULT_OK && requestCode == PIC_REQUEST_CODE) {

      File file = AppUtils.createFile(mUniSDKInstance.getContext());
      cropPath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";

      startPhotoCrop(imgUri, new File(cropPath), 200, 200, (Activity) mUniSDKInstance.getContext());
    }

    // A NativePageActivity result is consumed here only when it carries a respond extra; every
    // other result, including the crop and camera ones handled above, goes on to the superclass.
    if (requestCode == REQUEST_CODE && data != null && data.hasExtra("respond")) {
      Log.e(TAG, "原生页面返回----" + data.getStringExtra("respond"));
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Request code for NativePageActivity, matched in onActivityResult.
   */
  public static int REQUEST_CODE = 1000;

  @UniJSMethod(uiThread = true)
  public void gotoNativePage() {
    // Does nothing unless the context is an Activity, because startActivityForResult needs one.
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      Intent intent = new Intent(mUniSDKInstance.getContext(), NativePageActivity.class);
      ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
    }
  }

}
