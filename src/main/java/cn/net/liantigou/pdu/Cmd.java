/*
 * Runs text commands of the form <scheme>://<name>?<query> on the main thread. run trims the
 * command and moves to the main looper when needed. dispatch finds the Activity behind the
 * context, then either builds a unit through openUnit or calls a handler method with the scheme's
 * name on that Activity by reflection. openUnit loads the unit class from Pdu.unitsPackage and
 * stores the query, converted by param, as the unit's JSON parameter. It opens the unit only when
 * the unit reports a main page.
 */
package cn.net.liantigou.pdu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 指令: openUnit://&lt;单元&gt;?k=v&amp;... 打开单元; 其他形如 &lt;名称&gt;://a?b 的指令交给当前界面同名的处理方法
 * (back, closeUnit, openWidget 取 (Activity, a, b), postApi 取 (Activity, a?b)).
 */
public class Cmd {

  private static final String TAG = "Pdu.cmd";
  /**
   * Any scheme other than openUnit must appear here, or dispatch drops the command before looking
   * for a method.
   */
  private static final List<String> HANDLERS = Arrays.asList("back", "closeUnit", "openWidget", "postApi");

  /**
   * Bound to the main looper so that commands issued off the main thread still reach the Activity
   * on the UI thread.
   */
  private final Handler main = new Handler(Looper.getMainLooper());

  public void run(Context context, String cmd) {
    if (cmd == null || cmd.trim().isEmpty()) {
      return;
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
      dispatch(context, cmd.trim());
    } else {
      main.post(() -> dispatch(context, cmd.trim()));
    }
  }

  private void dispatch(Context context, String cmd) {
    int sep = cmd.indexOf("://");
    Activity activity = activityOf(context);
    // A context that unwraps to no Activity, such as the application context, also causes the
    // command to be ignored.
    if (sep < 0 || activity == null || !cmd.startsWith("openUnit://") && !HANDLERS.contains(cmd.substring(0, sep))) {
      Log.w(TAG, "ignored: " + cmd);
      return;
    }
    String scheme = cmd.substring(0, sep);
    String rest = cmd.substring(sep + 3);
    int q = rest.indexOf('?');
    String name = q < 0 ? rest : rest.substring(0, q);
    String query = q < 0 ? null : rest.substring(q + 1);
    try {
      if ("openUnit".equals(scheme)) {
        openUnit(activity, name, query);
        return;
      }
      // A handler taking (Activity, String, String) gets the name and the decoded query, or null
      // when there is no '?'. Failing that, a handler taking (Activity, String) gets the whole
      // decoded rest, e.g. "home?tab=2".
      Method method = find(activity.getClass(), scheme, Activity.class, String.class, String.class);
      if (method != null) {
        method.invoke(activity, activity, name, query == null ? null : Uri.decode(query));
      } else if ((method = find(activity.getClass(), scheme, Activity.class, String.class)) != null) {
        method.invoke(activity, activity, Uri.decode(rest));
      } else {
        Log.w(TAG, "no handler: " + cmd);
      }
    } catch (ReflectiveOperationException e) {
      Log.e(TAG, cmd, e);
    }
  }

  private void openUnit(Activity activity, String key, String query) throws ReflectiveOperationException {
    Class<?> unitClass;
    try {
      // Key "address" resolves to <unitsPackage>.address.Address: the key names the subpackage,
      // and with its first letter upper-cased it names the class. An empty key throws
      // StringIndexOutOfBoundsException and is reported as a missing unit.
      unitClass = Class.forName(
          Pdu.unitsPackage + "." + key + "." + Character.toUpperCase(key.charAt(0)) + key.substring(1));
    } catch (ClassNotFoundException | StringIndexOutOfBoundsException e) {
      Log.w(TAG, "no unit: " + key);
      return;
    }
    // The unit needs a public no-argument constructor and a public field named param, which may be
    // inherited.
    Object unit = unitClass.getConstructor().newInstance();
    String param = param(query);
    unitClass.getField("param").set(unit, param); // getMainPage may choose the page by the param
    if (find(unitClass, "getMainPage").invoke(unit) == null) {
      Log.w(TAG, "unit without page: " + key);
      return;
    }
    // open receives the same JSON text that was stored in param, or null when the command had no
    // query.
    find(unitClass, "open", String.class, Activity.class).invoke(unit, param, activity);
  }

  /**
   * 把查询串转为单元参数 JSON; url= 之后的内容原样作为 url 的值
   */
  static String param(String query) {
    if (query == null || query.isEmpty()) {
      return null;
    }
    JSONObject param = new JSONObject(true);
    int start = 0;
    while (start < query.length()) {
      int amp = query.indexOf('&', start);
      // eq is searched from start, so an '=' found past the next '&' belongs to a later pair, and
      // hasValue is then false.
      int eq = query.indexOf('=', start);
      int end = amp < 0 ? query.length() : amp;
      boolean hasValue = eq >= 0 && eq < end;
      String key = Uri.decode(query.substring(start, hasValue ? eq : end));
      // Everything after url= is taken, so any '&' and '=' inside an unencoded link stay part of
      // the value, and the loop ends.
      if (hasValue && key.equals("url")) {
        end = query.length();
      }
      String value = hasValue ? Uri.decode(query.substring(eq + 1, end)) : "";
      param.put(key, json(value));
      start = end + 1;
    }
    return param.toJSONString();
  }

  private static Object json(String value) {
    // A value that looks like a JSON object or array is stored as parsed JSON, e.g. "[1,2]"
    // becomes an array. Text that fails to parse is kept as the original string.
    String s = value.trim();
    if (s.startsWith("{") || s.startsWith("[")) {
      try {
        return JSON.parse(s);
      } catch (RuntimeException e) {
        return value;
      }
    }
    return value;
  }

  private static Activity activityOf(Context context) {
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context instanceof Activity ? (Activity) context : null;
  }

  private static Method find(Class<?> type, String name, Class<?>... params) {
    // Searches the class and then each superclass, private declarations included, for an exact
    // parameter match. Interfaces are not searched, and null means no match.
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Method method = c.getDeclaredMethod(name, params);
        method.setAccessible(true);
        return method;
      } catch (NoSuchMethodException ignored) {
      }
    }
    return null;
  }
}
