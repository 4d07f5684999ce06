package norvetix.proxy.ProxyInjector;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public final class Utils {

  private Utils() {
  } // do not create instances of this class

  /**
   * Returns the simple name of the provided class for use as a tag.
   */
  public static String getTag(final Class<?> clazz) {
    return clazz.getSimpleName();
  }

  /**
   * Capitalizes the first character of a string.
   */
  public static String capitalizeString(final String input) {
    // Null and empty input both give an empty string, never null.
    if (input == null || input.length() == 0) {
      return "";
    }

    final char firstChar = input.charAt(0);
    // Input that already starts upper case is returned as the same instance.
    if (Character.isUpperCase(firstChar)) {
      return input;
    }

    return Character.toUpperCase(firstChar) + input.substring(1);
  }

  /**
   * Appends the text file for a specific resource id.
   */
  public static void appendRawTextFile(final Context context, final StringBuilder output,
                                       int resourceID) {
    // Any exception, including one from opening the resource, is swallowed, and output keeps
    // whatever was already appended.
    try {
      BufferedReader in = null;
      try {
        in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceID)));
        String read;
        while ((read = in.readLine()) != null) {
          output.append(read);
          // readLine strips line terminators, so every line, the last one too, ends with a single
          // '\n'.
          output.append('\n');
        }
      } finally {
        in.close();
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Determines whether a service is running or not.
   */
  public static boolean isServiceRunning(final Context context, final String serviceClassName) {
    boolean result = false;

    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE puts no cap on how many running services are listed.
    final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
    for (final RunningServiceInfo serviceInfo : services) {
      // Matches on the exact class name string only.
      if (serviceInfo.service.getClassName().equals(serviceClassName)) {
        result = true;
        break;
      }
    }

    return result;
  }
}
