/*
 * Provides static helpers that check permissions for the running process and resolve color state
 * lists through a shared cache. checkSelfPermission and checkPermissionAndOp both query the
 * permission with this process's pid and uid; the second also consults the matching app op through
 * AppOpsManager. getColorStateList keeps inflated lists in ColorStateListCache.CACHE, guarded by
 * ColorStateListCache.LOCK and keyed first by resources and theme, then by resource id. It drops
 * an entry once the configuration or theme no longer matches.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import appsupport.NotificationManagerWrapper;

import ressupport.CachedColorStateList;
import ressupport.ColorStateListCache;
import ressupport.ColorStateListInflater;
import ressupport.ResourcesKey;

import java.util.Objects;
import java.util.WeakHashMap;

public abstract class ContextUtils {
    public static final Object placeholder = null;

    /**
     * Below API 33, POST_NOTIFICATIONS is not a runtime permission, so its answer comes from
     * whether notifications are enabled. Every other permission, and every API level from 33 up,
     * goes to context.checkPermission with this process's pid and uid.
     */
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            NotificationManagerWrapper wrapper = new NotificationManagerWrapper(context);
            return wrapper.manager.areNotificationsEnabled() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Returns GRANTED only when both the permission and its app op pass. A denied permission
     * returns DENIED at once, and a permission with no app op counts as GRANTED. A held permission
     * whose op mode is anything but MODE_ALLOWED gives -2.
     */
    public static int checkPermissionAndOp(@NonNull Context context, @NonNull String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // Without a package name, the first package registered for the uid is used instead; a null
        // or empty package list gives DENIED.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            int length = packages == null ? -1 : packages.length;
            if (length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packages[0];
        }
        int callerUid = android.os.Process.myUid();
        String callerPackage = context.getPackageName();
        int mode;
        // callerUid and uid both come from myUid, so the branch turns on the package name. When
        // packageName was looked up from the uid, callerPackage is still null and the
        // noteProxyOpNoThrow branch runs.
        if (callerUid == uid && Objects.equals(callerPackage, packageName)) {
            if (Build.VERSION.SDK_INT < 29) {
                mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            } else {
                // A null AppOpsManager yields MODE_IGNORED at both steps, so the result ends as -2
                // instead of throwing.
                AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                int identity = Binder.getCallingUid();
                // The op must be allowed for the Binder calling uid and then again for this uid
                // with the op package name.
                mode = manager == null ? AppOpsManager.MODE_IGNORED : manager.checkOpNoThrow(op, identity, packageName);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    String opPackageName = context.getOpPackageName();
                    mode = manager == null ? AppOpsManager.MODE_IGNORED : manager.checkOpNoThrow(op, uid, opPackageName);
                }
            }
        } else {
            mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
        }
        // -2: the permission is held but its app op is denied
        return mode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : -2;
    }

    /**
     * Returns a cached list only when the stored configuration equals the current one and the
     * stored theme hash matches, with 0 standing for no theme. A mismatched entry is removed under
     * the lock before resolution continues. For example, after a rotation changes the
     * configuration, the old entry for the id is dropped and the list is inflated again.
     */
    public static ColorStateList getColorStateList(@NonNull Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourcesKey key = new ResourcesKey(resources, theme);
        ColorStateList cached = null;
        synchronized (ColorStateListCache.LOCK) {
            SparseArray entries = (SparseArray) ColorStateListCache.CACHE.get(key);
            if (entries != null && entries.size() > 0) {
                CachedColorStateList stateList = (CachedColorStateList) entries.get(id);
                if (stateList != null) {
                    if (stateList.configuration.equals(resources.getConfiguration())
                            && (theme == null && stateList.themeHash == 0 || theme != null && stateList.themeHash == theme.hashCode())) {
                        cached = stateList.colorStateList;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One TypedValue from ColorStateListCache.TYPED_VALUE is reused and created only on first
        // use; the true argument to getValue makes it resolve references.
        TypedValue value = ColorStateListCache.TYPED_VALUE.get();
        if (value == null) {
            value = new TypedValue();
            ColorStateListCache.TYPED_VALUE.set(value);
        }
        resources.getValue(id, value, true);
        int type = value.type;
        ColorStateList list = null;
        // Color literals are left to the framework; only XML resources are inflated here
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            // An inflation failure is logged and leaves list null, so the framework call below
            // produces the result instead.
            XmlResourceParser xml = resources.getXml(id);
            try {
                list = ColorStateListInflater.inflate(resources, xml, theme);
            } catch (Exception exception) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", exception);
            }
        }
        // Only a list inflated here is cached. The entry records the configuration and theme at
        // insertion so the validity check above can compare against them later.
        if (list != null) {
            synchronized (ColorStateListCache.LOCK) {
                WeakHashMap map = ColorStateListCache.CACHE;
                SparseArray entries = (SparseArray) map.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    map.put(key, entries);
                }
                entries.append(id, new CachedColorStateList(list, key.resources.getConfiguration(), theme));
            }
        } else {
            // Color literals and failed inflations both end here, and their results are not
            // cached.
            list = resources.getColorStateList(id, theme);
        }
        return list;
    }
}
