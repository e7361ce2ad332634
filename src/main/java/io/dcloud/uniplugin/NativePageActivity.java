package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The native page that ImageCropperModule.gotoNativePage opens. Its button hands the page's answer
 * back in the extra "respond".
 */
public class NativePageActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_native_page);
    findViewById(R.id.btn_respond).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("respond", getString(R.string.native_page_respond));
        setResult(RESULT_OK, data);
        finish();
      }
    });
  }
}
