/*
 * Sets the status bar color and the darkness of its icons, using reflection to reach methods and
 * fields that only some systems provide. The static block looks each one up once and leaves it
 * null, or leaves the flag at 0, when it is missing. setDarkStatusBarIcon tries the int
 * setStatusBarDarkIcon method on Activity first. Otherwise it tests the color's luminance and then
 * uses the boolean method or window flags, which differ below API 23 and from API 23 on.
 */
package app.ui.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarHelper {

    public static Method darkIconIntMethod;
    public static Method darkIconBoolMethod;
    public static Field statusBarColorField;
    /**
     * Stays 0 when the constant is missing. Setting or clearing 0 leaves the visibility value
     * unchanged, so setLightStatusBarFlag then does nothing.
     */
    public static int lightStatusBarFlag;

    static {
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException e) {
            // not available on this system
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            // not available on this system
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            // not available on this system
        }
        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // not available on this system
        }
    }

    /**
     * Reads the bit named flagName from a field declared on the params' own runtime class, then
     * sets or clears that bit in meizuFlags; for example, value 0b0101 with bit 0b0010 and on true
     * becomes 0b0111. Returns true only when the stored value changed; a missing field or any
     * other throwable returns false.
     */
    public static boolean setMeizuFlag(WindowManager.LayoutParams layoutParams, String flagName, boolean on) {
        boolean result = false;
        try {
            Class<?> paramsClass = layoutParams.getClass();
            Field flagField = paramsClass.getDeclaredField(flagName);
            flagField.setAccessible(true);
            int bit = flagField.getInt(layoutParams);
            Field meizuFlagsField = paramsClass.getDeclaredField("meizuFlags");
            meizuFlagsField.setAccessible(true);
            int value = meizuFlagsField.getInt(layoutParams);
            int newValue;
            if (on) {
                newValue = value | bit;
            } else {
                newValue = value & (~bit);
            }
            if (value != newValue) {
                meizuFlagsField.setInt(layoutParams, newValue);
                result = true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * threshold is on the 0 to 255 scale of getLuminance, and colors below it count as dark.
     */
    public static boolean isDarkColor(int color, int threshold) {
        return getLuminance(color) < threshold;
    }

    @SuppressLint("PrivateApi")
    public static void setMiuiFlag(Window window, String flagName, boolean on) {
        if (window == null) {
            return;
        }
        Class<?> windowClass = window.getClass();
        try {
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClass.getField(flagName);
            // The field is static, so the object passed to getInt is ignored.
            int bit = field.getInt(layoutParamsClass);
            Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Passing bit as both sets the bit; passing 0
            // with mask bit clears it.
            if (on) {
                setExtraFlags.invoke(window, bit, bit);
            } else {
                setExtraFlags.invoke(window, 0, bit);
            }
        } catch (Exception ignored) {
            // ignored when the MIUI API is unavailable
        }
    }

    public static void setStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                // The attributes are reassigned only when the color differs, so an unchanged color
                // causes no setAttributes call.
                if (statusBarColorField.getInt(layoutParams) != color) {
                    statusBarColorField.set(layoutParams, color);
                    window.setAttributes(layoutParams);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setDarkStatusBarIcon(Activity activity, int color) {
        if (darkIconIntMethod != null) {
            try {
                darkIconIntMethod.invoke(activity, color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return;
        }

        // For 0xFF202020 each channel is 32, and the luminance is (32 * 128) >> 7 = 32, which is
        // below 50, so dark is true.
        boolean dark = isDarkColor(color, 50);
        if (statusBarColorField != null) {
            // dark is also passed as doAfter, so a light color with no boolean method applies no
            // icon change here. applyStatusBarColor then writes the color and, from API 23, sets
            // the light status bar flag.
            setStatusBarDarkIconFallback(activity, dark, dark);
            applyStatusBarColor(activity.getWindow(), color);
        } else {
            setLightStatusBar(activity, dark);
        }
    }

    /**
     * doAfter is true, so the window flags are applied whenever the boolean method is missing.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        setStatusBarDarkIconFallback(activity, dark, true);
    }

    public static void setStatusBarDarkIconFallback(Activity activity, boolean dark, boolean doAfter) {
        if (darkIconBoolMethod != null) {
            try {
                darkIconBoolMethod.invoke(activity, dark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return;
        }
        if (doAfter) {
            applyDarkStatusBarIcon(activity.getWindow(), dark);
        }
    }

    public static void setLightStatusBarFlag(View view, boolean on) {
        // With oldVis 0x0400 and a flag of 0x2000, turning the flag on gives 0x2400. Turning it
        // off leaves 0x0400, and then no call is made.
        int oldVis = view.getSystemUiVisibility();
        int newVis;
        if (on) {
            newVis = oldVis | lightStatusBarFlag;
        } else {
            newVis = oldVis & (~lightStatusBarFlag);
        }
        if (newVis != oldVis) {
            view.setSystemUiVisibility(newVis);
        }
    }

    public static void applyStatusBarColor(Window window, int color) {
        try {
            setStatusBarColor(window, color);
            // SDK_INT above LOLLIPOP_MR1 means API 23 or later.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                setLightStatusBarFlag(window.getDecorView(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyDarkStatusBarIcon(Window window, boolean on) {
        // Below API 23, icon darkness goes through the meizuFlags field of the window attributes.
        // From API 23, the platform light status bar flag is used and the status bar color is made
        // transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowManager.LayoutParams params = window.getAttributes();
            final String MEIZU_DARK_FLAG = "MEIZU_FLAG_DARK_STATUS_BAR_ICON";
            setMeizuFlag(params, MEIZU_DARK_FLAG, on);
        } else {
            setLightStatusBarFlag(window.getDecorView(), on);
            setStatusBarColor(window, Color.TRANSPARENT);      
        }
    }

    // weighted brightness of an RGB color, in the range 0-255
    public static int getLuminance(int color) {
        // The weights 38, 75 and 15 add up to 128, and >> 7 divides by 128, so a gray maps to its
        // own channel value. Pure red 0xFFFF0000 gives 9690 >> 7 = 75, pure green gives 149 and
        // pure blue gives 29.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }

}
