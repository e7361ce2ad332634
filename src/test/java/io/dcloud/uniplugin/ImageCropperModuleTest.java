/*
 * Checks ImageCropperModule the way a page uses it: each test builds a fresh UniAppHost from the
 * registration file, calls the module's JS methods, takes the activities it started for result
 * from the host activity's shadow, and hands results back through host.result as the runtime
 * forwards them. Callback answers and return values are read from host.answers in the order they
 * came.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageCropperModuleTest {

  private static final String MODULE = "ImageCropperModule";

  /**
   * JUnit makes a new test object for each test, so each test gets its own host and an empty
   * answers list.
   */
  private final UniAppHost host = new UniAppHost();

  public ImageCropperModuleTest() throws Exception {
  }

  /**
   * Removes and returns the next activity started for result, or null when none was.
   */
  private ShadowActivity.IntentForResult started() {
    return shadowOf(host.activity).getNextStartedActivityForResult();
  }

  @Test
  public void testSyncFuncAnswers() throws Exception {
    assertEquals("Sync success", ((JSONObject) host.call(MODULE, "testSyncFunc", null)).getString("code"));
  }

  @Test
  public void cropImageStartsTheCropAndAnswersItsPath() throws Exception {
    File image = new File(host.activity.getCacheDir(), "photo.png");
    image.createNewFile();
    File folder = new File(host.activity.getCacheDir(), "crops/new");
    JSONObject options = new JSONObject();
    options.put("image", image.getAbsolutePath());
    options.put("imageurl", folder.getAbsolutePath());
    options.put("width", 300);
    options.put("height", 200);
    host.call(MODULE, "cropImage", options);

    ShadowActivity.IntentForResult crop = started();
    assertEquals(1066, crop.requestCode);
    assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
    // The image path is expected inside a content URI of the io.dcloud.uniplugin.fileprovider
    // authority, which is the package name plus the suffix that AppUtils adds.
    assertEquals("content://io.dcloud.uniplugin.fileprovider/root" + image.getAbsolutePath(), crop.intent.getData().toString());
    assertEquals(300, crop.intent.getIntExtra("outputX", 0));
    // outputX 300 comes from the width option and aspectY 200 from the height option.
    assertEquals(200, crop.intent.getIntExtra("aspectY", 0));
    assertTrue(crop.intent.getParcelableExtra("output").toString().startsWith("content://io.dcloud.uniplugin.fileprovider/root" + folder.getAbsolutePath() + "/"));
    // The imageurl folder didn't exist before the call, so the module made it.
    assertTrue(folder.isDirectory());

    // A cancelled crop answers nothing; an OK one answers the path of a .png in the imageurl
    // folder, even with null data.
    host.result(MODULE, 1066, Activity.RESULT_CANCELED, null);
    assertTrue(host.answers.isEmpty());
    host.result(MODULE, 1066, Activity.RESULT_OK, null);
    String cropPath = (String) host.answers.get(0);
    assertTrue(cropPath, cropPath.startsWith(folder.getAbsolutePath() + File.separator) && cropPath.endsWith(".png"));
  }

  @Test
  public void cropImageWithoutImageAnswersTheErrorAndStartsNothing() throws Exception {
    host.call(MODULE, "cropImage", new JSONObject());
    assertTrue(((String) host.answers.get(0)).startsWith("图片为空"));
    assertNull(started());
  }

  @Test
  public void cameraResultCropsTo200x200IntoTheCropFolder() throws Exception {
    ImageCropperModule module = (ImageCropperModule) host.plugins.get(MODULE);
    // openCamera is static and only returns the photo's URI; the test stores it in imgUri itself,
    // because the camera result is cropped from imgUri.
    module.imgUri = ImageCropperModule.openCamera(host.activity, new File(host.activity.getCacheDir(), "camera.png"));
    ShadowActivity.IntentForResult camera = started();
    assertEquals(1065, camera.requestCode);
    assertEquals(module.imgUri, camera.intent.getParcelableExtra("output"));

    // An OK camera result starts a 200 by 200 crop of that URI into the folder from
    // AppUtils.createFile.
    host.result(MODULE, 1065, Activity.RESULT_OK, null);
    ShadowActivity.IntentForResult crop = started();
    assertEquals(1066, crop.requestCode);
    assertEquals(module.imgUri, crop.intent.getData());
    assertEquals(200, crop.intent.getIntExtra("outputX", 0));
    assertEquals(200, crop.intent.getIntExtra("outputY", 0));
    assertTrue(module.cropPath.startsWith(AppUtils.createFile(host.activity).getAbsolutePath() + File.separator));
  }

  @Test
  public void nativePageReturnsItsAnswerToTheModule() throws Exception {
    host.call(MODULE, "gotoNativePage", null);
    ShadowActivity.IntentForResult page = started();
    assertEquals(1000, page.requestCode);
    assertEquals(NativePageActivity.class.getName(), page.intent.getComponent().getClassName());

    // Launches the page with the intent the module sent, then reads the result the page set.
    NativePageActivity activity = Robolectric.buildActivity(NativePageActivity.class, page.intent).setup().get();
    activity.findViewById(R.id.btn_respond).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent data = shadowOf(activity).getResultIntent();
    assertEquals(activity.getString(R.string.native_page_respond), data.getStringExtra("respond"));

    host.result(MODULE, 1000, Activity.RESULT_OK, data);
    // The module logs the page's answer under the tag TestModule, and ShadowLog keeps it for
    // reading.
    assertEquals("原生页面返回----" + data.getStringExtra("respond"), ShadowLog.getLogsForTag("TestModule").get(0).msg);
  }
}
