// The uni-app host's part (uni-app itself is not served), done by one short example under Robolectric:
// mvn -q test -Dtest=UniAppHost -Dcalls=examples/calls.json
package io.dcloud.feature.uniapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Serves two roles: plug-in tests build it as the page host, and as a JUnit test its run method
 * replays the steps of a calls file against that host.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

  /**
   * The context of the one UniSDKInstance that every plug-in shares; activities started for result
   * from it stay recorded on its shadow until printStarted or a test takes them.
   */
  public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Keyed by the name in the registration file and kept in registration order, so close destroys
   * components in that order; a repeated name replaces the earlier entry.
   */
  public final Map<String, Object> plugins = new LinkedHashMap<>();
  /** Every value a callback got or a method returned, in order. */
  public final List<Object> answers = new ArrayList<>();

  /** Creates each module and component of the registration file, as the runtime does. */
  public UniAppHost() throws Exception {
    UniSDKInstance instance = new UniSDKInstance(activity);
    JSONObject registration;
    try (InputStream in = activity.getAssets().open("dcloud_uniplugins.json")) {
      // The asset holds nativePlugins, an array of groups, each with a plugins array whose entries
      // give class, type and name; a missing asset or class makes the constructor throw.
      registration = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
    }
    for (Object group : registration.getJSONArray("nativePlugins")) {
      for (Object entry : ((JSONObject) group).getJSONArray("plugins")) {
        JSONObject plugin = (JSONObject) entry;
        Class<?> type = Class.forName(plugin.getString("class"));
        // Only type component builds a component; any other type, or none, is built as a module.
        if ("component".equals(plugin.getString("type"))) {
          // Needs the public constructor taking instance, parent and data; parent and data are
          // null here, so a component must not use them while being built.
          UniComponent<?> component = (UniComponent<?>) type
              .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
              .newInstance(instance, null, null);
          component.createView();
          plugins.put(plugin.getString("name"), component);
        } else {
          UniModule module = (UniModule) type.getConstructor().newInstance();
          // Set only after the no-argument constructor returns, so a module can't reach its
          // instance from its constructor.
          module.mUniSDKInstance = instance;
          plugins.put(plugin.getString("name"), module);
        }
      }
    }
  }

  /** Calls a plug-in's JS method with the options and a callback, as a page does. */
  public Object call(String name, String method, JSONObject options) throws Exception {
    String label = name + "." + method;
    // An unregistered name gives null here, so the loop below throws NullPointerException rather
    // than NoSuchMethodException.
    Object plugin = plugins.get(name);
    for (Method m : plugin.getClass().getMethods()) {
      if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)) {
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
          // Each callback parameter gets a fresh callback with this call's label, and every other
          // parameter gets the options, or an empty object when they are null; a method taking
          // (JSONObject, UniJSCallback) thus gets [options, callback].
          args[i] = types[i] == UniJSCallback.class ? callback(label) : options == null ? new JSONObject() : options;
        }
        Object value = m.invoke(plugin, args);
        // Runs work the plug-in posted to the main looper, so its callbacks land in answers before
        // this returns; work on other threads isn't waited for.
        shadowOf(Looper.getMainLooper()).idle();
        // Void methods return null, so only real return values are recorded, after any callback
        // answers given during the call.
        if (value != null) {
          answer(label, value);
        }
        return value;
      }
    }
    throw new NoSuchMethodException(label);
  }

  /** Sets a component property, as a page does. */
  public void setProp(String name, String prop, Object value) throws Exception {
    Object plugin = plugins.get(name);
    for (Method m : plugin.getClass().getMethods()) {
      UniComponentProp annotation = m.getAnnotation(UniComponentProp.class);
      if (annotation != null && annotation.name().equals(prop)) {
        // The value goes in unconverted, so invoke throws IllegalArgumentException when its type
        // doesn't fit the setter's parameter.
        m.invoke(plugin, value);
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new NoSuchMethodException(name + "." + prop);
  }

  /** Closes the page: destroys each component, as the runtime does. */
  public void close() {
    // Modules get no notice of closing; only components are destroyed.
    for (Object plugin : plugins.values()) {
      if (plugin instanceof UniComponent) {
        ((UniComponent<?>) plugin).destroy();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Forwards an activity's result to a module, as the runtime does. */
  public void result(String name, int requestCode, int resultCode, Intent data) {
    ((UniModule) plugins.get(name)).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Both calls record alike and the callback is never dropped, so each invoke adds its own answer.
   */
  private UniJSCallback callback(final String label) {
    return new UniJSCallback() {
      @Override
      public void invoke(Object data) {
        answer(label, data);
      }

      @Override
      public void invokeAndKeepAlive(Object data) {
        answer(label, data);
      }
    };
  }

  private void answer(String label, Object value) {
    answers.add(value);
    System.out.println(label + " -> " + JSON.toJSONString(value));
  }

  /** Runs the steps of the calls file given by -Dcalls. */
  @Test
  public void run() throws Exception {
    ShadowLog.stream = System.out;
    JSONArray steps = JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), "UTF-8"));
    for (Object entry : steps) {
      JSONObject step = (JSONObject) entry;
      String name = step.getString("name");
      System.out.println("> " + step);
      // A step does one action, checked in the order prop, method, close; a step with none of them
      // only handles its result.
      if (step.containsKey("prop")) {
        setProp(name, step.getString("prop"), step.get("value"));
      } else if (step.containsKey("method")) {
        call(name, step.getString("method"), step.getJSONObject("options"));
      } else if (step.getBooleanValue("close")) {
        close();
      }
      JSONObject result = step.getJSONObject("result");
      // If the action started an activity for result, that request code is used and the step's is
      // ignored; with nothing started, the step's requestCode is used, or 0 when the step has no
      // result.
      int requestCode = printStarted(name, result == null ? 0 : result.getIntValue("requestCode"));
      if (result != null) {
        Intent data = new Intent();
        JSONObject extras = result.getJSONObject("extras");
        if (extras != null) {
          for (Map.Entry<String, Object> extra : extras.entrySet()) {
            // Extras are passed as strings, so a number 300 arrives as "300".
            data.putExtra(extra.getKey(), String.valueOf(extra.getValue()));
          }
        }
        // A missing code reads as 0, which is RESULT_CANCELED; RESULT_OK is -1.
        result(name, requestCode, result.getIntValue("code"), data);
        // Prints what the module started while handling the result, such as a crop after a camera
        // photo.
        printStarted(name, 0);
      }
    }
  }

  /** Prints the activity that the last call started for result; returns its request code, else the given one. */
  private int printStarted(String name, int requestCode) {
    // Taking the entry removes it from the shadow's list, so each started activity is printed
    // once.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    if (started == null) {
      return requestCode;
    }
    System.out.println(name + " started for result " + started.requestCode + ": " + describe(started.intent));
    return started.requestCode;
  }

  private static String describe(Intent intent) {
    // Explicit intents have no action, so the target class name is used; an intent with neither
    // would make getComponent return null and throw here.
    StringBuilder text = new StringBuilder(intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName());
    if (intent.getData() != null) {
      text.append(' ').append(intent.getData());
    }
    Bundle extras = intent.getExtras();
    if (extras != null) {
      for (String key : extras.keySet()) {
        text.append(' ').append(key).append('=').append(extras.get(key));
      }
    }
    return text.toString();
  }
}
