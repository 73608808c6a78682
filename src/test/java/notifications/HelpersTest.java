/*
 * Tests small helper functions and glue classes one at a time under Robolectric, mostly statically
 * imported from NotificationHelper and ContextUtils. Each test sets platform state through
 * shadows, or builds plain objects. That state includes granted permissions, app op modes, font
 * scale, unlock state and package meta-data. The test then checks the helper's return value or the
 * fields the helper wrote. The static shared client outlives a test, so
 * serviceStarterChannelsAndSharedClient resets it by hand before use.
 */
package notifications;

import static app.compat.ContextUtils.checkPermissionAndOp;
import static app.compat.ContextUtils.checkSelfPermission;
import static org.junit.Assert.*;
import static notifications.NotificationHelper.*;
import static org.robolectric.RuntimeEnvironment.setFontScale;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.UserManager;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.h2_2;

import app.compat.ContextUtils;
import app.compat.ForegroundServiceStarter;

import com.capacitorjs.plugins.browser.*;
import com.capacitorjs.plugins.keyboard.*;
import com.capacitorjs.plugins.pushnotifications.NotificationUtils;
import com.capacitorjs.plugins.splashscreen.*;
import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.io.Closeable;
import java.io.IOException;
import java.security.Signature;
import javax.crypto.Mac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String GMS = "com.google.android.gms";

    @Test
    public void checkSelfPermissionFollowsGrants() {
        String post = "android.permission.POST_NOTIFICATIONS";
        shadowOf(app).grantPermissions(post);
        // 0 and -1 are the platform's granted and denied codes. A null permission name throws
        // rather than being reported as denied.
        assertEquals(0, checkSelfPermission(app, post));
        shadowOf(app).denyPermissions(post);
        assertEquals(-1, checkSelfPermission(app, post));
        assertThrows(NullPointerException.class, () -> checkSelfPermission(app, null));
    }

    @Test
    public void checkPermissionAndOpNeedsPermissionThenOp() {
        assertEquals(-1, checkPermissionAndOp(app, FINE));
        shadowOf(app).grantPermissions(FINE, "android.permission.INTERNET");
        // INTERNET has no matching app op, so the grant alone gives 0. For fine location the op is
        // checked as well.
        assertEquals(0, checkPermissionAndOp(app, "android.permission.INTERNET"));
        assertEquals(0, checkPermissionAndOp(app, FINE));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_FINE_LOCATION, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Once the op is set to ignored the result is -2, the denied-by-app-op code, even though
        // the permission is still granted.
        assertEquals(-2, checkPermissionAndOp(app, FINE));
    }

    @Test
    public void colorStateListInflatesAndCachesXmlOnly() {
        int xml = android.R.color.primary_text_dark;
        ColorStateList first = ContextUtils.getColorStateList(app, xml);
        // primary_text_dark is a selector resource, so the inflated list is stateful and a second
        // call returns the cached instance.
        assertTrue(first.isStateful());
        assertSame(first, ContextUtils.getColorStateList(app, xml));
        // Changing the font scale changes the configuration, after which the cached list is not
        // reused.
        setFontScale(2f);
        assertNotSame(first, ContextUtils.getColorStateList(app, xml));
        // A plain color resource gives a list whose default color is that color.
        ColorStateList white = ContextUtils.getColorStateList(app, android.R.color.white);
        assertEquals(Color.WHITE, white.getDefaultColor());
    }

    @Test
    public void serviceStarterChannelsAndSharedClient() {
        Intent intent = new Intent().setClassName(app, "x.Svc");
        ForegroundServiceStarter.startForegroundService(app, intent);
        assertSame(intent, shadowOf(app).getNextStartedService());
        // The arguments are importance, id and name, in that order. The fallback channel gets a
        // fixed id and importance 3, the platform's default level.
        NotificationChannel ch = NotificationUtils.createChannel(4, "id", "Name");
        assertEquals("id", ch.getId());
        assertEquals("Name", ch.getName());
        assertEquals(4, ch.getImportance());
        ch = NotificationUtils.createFallbackChannel("Misc");
        assertEquals("fcm_fallback_notification_channel", ch.getId());
        assertEquals(3, ch.getImportance());
        // Cleared so the next getClient builds a fresh client. It is built from a wrapper yet
        // holds the application context, and a later call with the application returns the same
        // instance.
        SharedInstanceHolder.INSTANCE.client = null;
        Context wrapper = new android.content.ContextWrapper(app);
        androidx.biometric.t_2 client = SharedInstanceHolder.getClient(wrapper);
        assertSame(app, client.a);
        assertSame(client, SharedInstanceHolder.getClient(app));
    }

    @Test
    public void notificationDelegationIsSetUpOnce() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        setupNotificationDelegation(app);
        // The first call sets the delegate to the Play services package and records
        // proxy_notification_initialized in preferences.
        assertEquals(GMS, nm.getNotificationDelegate());
        assertTrue(z1.y_2.r(app).getBoolean("proxy_notification_initialized", false));
        // With that flag set, a second call does nothing, so the delegate cleared here stays
        // cleared.
        nm.setNotificationDelegate(null);
        setupNotificationDelegation(app);
        assertNull(nm.getNotificationDelegate());
    }

    @Test
    public void notificationDelegationFollowsManifestFlag() {
        Bundle meta = new Bundle();
        // Meta-data that turns delegation off makes setup remove a delegate that is already set.
        meta.putBoolean("firebase_messaging_notification_delegation_enabled", false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.setNotificationDelegate(GMS);
        setupNotificationDelegation(app);
        assertNull(nm.getNotificationDelegate());
    }

    @Test
    public void fontScaleAndUnlockState() {
        // 1.3 counts as large and 1.29 does not, so the threshold includes 1.3. Robolectric
        // reports the user as unlocked until the shadow says otherwise.
        setFontScale(1.3f);
        assertTrue(isLargeFontScale(app));
        setFontScale(1.29f);
        assertFalse(isLargeFontScale(app));
        assertTrue(isUserUnlocked(app));
        shadowOf(app.getSystemService(UserManager.class)).setUserUnlocked(false);
        assertFalse(isUserUnlocked(app));
    }

    @Test
    public void parentElevationIsSummedWhenOverlayEnabled() {
        FrameLayout outer = new FrameLayout(app);
        FrameLayout inner = new FrameLayout(app);
        View view = new View(app);
        outer.addView(inner);
        inner.addView(view);
        outer.setElevation(2f);
        inner.setElevation(3f);
        // The parent elevations are 2 and 3, giving a parent sum of 5. The view's own 7 is left
        // out.
        view.setElevation(7f);
        MaterialShapeDrawable drawable = new MaterialShapeDrawable();
        setParentAbsoluteElevation(view, drawable);
        drawable.drawableState.elevationOverlayProvider = new ElevationOverlayProvider(false);
        setParentAbsoluteElevation(view, drawable);
        // With the overlay provider disabled, nothing is applied and appliedElevation stays 0.
        assertEquals(0f, drawable.appliedElevation, 0f);
        drawable.drawableState.elevationOverlayProvider = new ElevationOverlayProvider(true);
        setParentAbsoluteElevation(view, drawable);
        assertEquals(5f, drawable.drawableState.parentAbsoluteElevation, 0f);
        assertEquals(5f, drawable.appliedElevation, 0f);
        // The parent sum is still 5, and the field stays at -1 after the call. So the value is not
        // applied again while the parent elevation is unchanged.
        drawable.appliedElevation = -1f;
        setParentAbsoluteElevation(view, drawable);
        assertEquals(-1f, drawable.appliedElevation, 0f);
    }

    @Test
    public void closeFailureIsSuppressedIntoCause() throws Exception {
        IOException failure = new IOException("close");
        Closeable failing = () -> { throw failure; };
        Exception cause = new Exception("cause");
        // A close failure is attached to the given cause as suppressed. With no cause, the failure
        // itself is thrown.
        closeFinally(failing, cause);
        assertArrayEquals(new Throwable[] {failure}, cause.getSuppressed());
        assertSame(failure, assertThrows(IOException.class, () -> closeFinally(failing, null)));
        // Suppressing a throwable into itself adds nothing and does not throw, though
        // Throwable.addSuppressed itself would reject it. A null closeable also adds nothing, so
        // the count stays 1.
        addSuppressed(cause, cause);
        closeFinally(null, cause);
        assertEquals(1, cause.getSuppressed().length);
    }

    @Test
    public void cryptoObjectsWrapCipherFirst() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        i2.i crypto = createFakeCryptoObject();
        assertEquals(16, crypto.b.getIV().length);
        crypto.a = Signature.getInstance("SHA256withRSA");
        // A cipher is chosen even when a signature is also set. After that comes a signature, then
        // a lone Mac, and with none of them, or a null argument, the result is null.
        assertSame(crypto.b, wrapCryptoObject(crypto).getCipher());
        crypto.b = null;
        assertSame(crypto.a, wrapCryptoObject(crypto).getSignature());
        i2.i macOnly = new i2.i(null);
        macOnly.c = Mac.getInstance("HmacSHA256");
        assertSame(macOnly.c, wrapCryptoObject(macOnly).getMac());
        assertNull(wrapCryptoObject(new i2.i(null)));
        assertNull(wrapCryptoObject(null));
    }

    @Test
    public void pathDataIsParsedAndCopied() {
        // Letters start commands: M with two numbers, L whose 5e-1 is read as 0.5, and z with
        // none.
        g0.e_2[] nodes = parsePathData("M10,20L5e-1 3z");
        assertEquals(3, nodes.length);
        assertEquals('M', nodes[0].a);
        assertArrayEquals(new float[] {10, 20}, nodes[0].b, 0f);
        assertEquals('L', nodes[1].a);
        assertArrayEquals(new float[] {0.5f, 3}, nodes[1].b, 0f);
        assertEquals('z', nodes[2].a);
        assertEquals(0, nodes[2].b.length);
        // A minus sign or a second decimal point starts a new number, so l1-2.5.5 gives 1, -2.5
        // and 0.5. An exponent marker with no digits throws.
        assertArrayEquals(new float[] {1, -2.5f, 0.5f}, parsePathData("l1-2.5.5")[0].b, 0f);
        assertThrows(RuntimeException.class, () -> parsePathData("M1e"));
        g0.e_2[] copy = deepCopyPath(nodes);
        assertNotSame(nodes[0].b, copy[0].b);
        assertArrayEquals(nodes[1].b, copy[1].b, 0f);
        float[] two = {1, 2};
        // The array is padded with zeros or cut to the given length, and a negative length is
        // rejected.
        assertArrayEquals(new float[] {1, 2, 0}, copyFloatArray(two, 3), 0f);
        assertArrayEquals(new float[] {1}, copyFloatArray(two, 1), 0f);
        assertThrows(IllegalArgumentException.class, () -> copyFloatArray(two, -1));
    }

    @Test
    public void patternMatchesOneTrimmedParenPair() {
        // Only the bare text, or the text inside one trimmed pair of parentheses, matches. Nested,
        // unbalanced or repeated groups, empty text and other text do not.
        assertTrue(matchesPattern("x", "x"));
        assertTrue(matchesPattern("( x )", "x"));
        assertFalse(matchesPattern("((x))", "x"));
        assertFalse(matchesPattern("((x)", "x"));
        assertFalse(matchesPattern("(a)(x)", "x"));
        assertFalse(matchesPattern("", "x"));
        assertFalse(matchesPattern("y", "x"));
    }

    @Test
    public void componentsAndStrategies() {
        v5.a_2 data = (v5.a_2) createDataComponent("pkg", "app-id").f.apply(app);
        assertEquals("pkg", data.a);
        assertEquals("app-id", data.b);
        // Here the second value comes from the given function, called with the context passed to
        // the factory.
        c5.b_2 component = createComponent("lib", Context::getPackageName);
        v5.a_2 made = (v5.a_2) component.f.apply(app);
        assertEquals("lib", made.a);
        assertEquals(app.getPackageName(), made.b);
        assertTrue(component.b.contains(c5.s_2.a(v5.a_2.class)));
        assertEquals(c5.s_2.a(Context.class), ((c5.k_2) component.c.iterator().next()).a);
        // 1 selects one strategy type, while 0 and 2 both give the other.
        assertTrue(createStrategyFor(1) instanceof s4.e_2);
        assertTrue(createStrategyFor(0) instanceof s4.l_2);
        assertTrue(createStrategyFor(2) instanceof s4.l_2);
    }

    private TypedArray typedArray(String first, String second) {
        // Index 0 holds the first value and index 1 the second. Background is never set, so index
        // 2 has no value.
        int[] attrs = {android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.background};
        return app.getResources().obtainAttributes(Robolectric.buildAttributeSet()
                .addAttribute(attrs[0], first).addAttribute(attrs[1], second).build(), attrs);
    }

    @Test
    public void typedArrayLookupsPreferResources() {
        TypedArray ta = typedArray("@android:color/primary_text_dark", "#ff0000");
        ColorStateList xml = ContextUtils.getColorStateList(app, android.R.color.primary_text_dark);
        // A resource reference resolves through ContextUtils and returns its cached list. A
        // literal color gives a list of that color, and an unset index gives null.
        assertSame(xml, getColorStateList(app, ta, 0));
        assertEquals(Color.RED, getColorStateList(app, ta, 1).getDefaultColor());
        assertNull(getColorStateList(app, ta, 2));
        ColorStateList own = ColorStateList.valueOf(Color.BLUE);
        i2.m_2 tint = new i2.m_2(ta) {
            @Override
            public ColorStateList q(int index) {
                return own;
            }
        };
        // Resource references still resolve through ContextUtils. Anything else falls back to the
        // wrapper's own lookup, even the unset index.
        assertSame(xml, getColorStateListCompat(app, tint, 0));
        assertSame(own, getColorStateListCompat(app, tint, 1));
        assertSame(own, getColorStateListCompat(app, tint, 2));
        TypedArray bg = typedArray("@android:color/white", "#00ff00");
        // Drawables follow the same rule: references and literals become color drawables, and an
        // unset index gives null.
        assertEquals(Color.WHITE, ((ColorDrawable) getDrawable(app, bg, 0)).getColor());
        assertEquals(Color.GREEN, ((ColorDrawable) getDrawable(app, bg, 1)).getColor());
        assertNull(getDrawable(app, bg, 2));
    }

    @Test
    public void browserAndKeyboardGlue() {
        BrowserPlugin plugin = new BrowserPlugin();
        new BrowserEventAdapter(plugin).onBrowserEvent(3);
        assertEquals(java.util.List.of(3), plugin.events);
        BrowserControllerActivity activity =
                Robolectric.buildActivity(BrowserControllerActivity.class).setup().get();
        new BrowserEventAdapter(activity).e(new e.a_2());
        assertTrue(activity.isFinishing());
        Keyboard keyboard = new Keyboard();
        h2_2 insets = new h2_2(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300)).build());
        // The insets come back unchanged, and the keyboard records the 300 px IME bottom inset and
        // the resize flag.
        assertSame(insets, new KeyboardInsetsListener(keyboard, true).j(new View(app), insets));
        assertEquals(300, keyboard.height);
        assertTrue(keyboard.resize);
        new KeyboardInsetsListener(app, true).d(null);
        assertTrue(z1.y_2.r(app).getBoolean("proxy_retention", false));
    }

    @Test
    public void splashGlueReachesEachMember() {
        SplashScreen splash = new SplashScreen();
        h.k_2 pending = new h.k_2();
        // The first argument picks the action: 0 shows the splash and 1 hides it, both keeping the
        // pending value, while 2 clears it.
        new SplashRunnable(0, splash, pending).run();
        assertTrue(splash.visible);
        assertSame(pending, splash.pending);
        new SplashRunnable(1, splash, pending).run();
        assertFalse(splash.visible);
        assertSame(pending, splash.pending);
        new SplashRunnable(2, splash, pending).run();
        assertNull(splash.pending);
        SplashScreenSettings settings = new SplashScreenSettings();
        // 9 on the SplashScreen$2 wrapper stores the settings on the splash it wraps.
        new SplashRunnable(9, new SplashScreen$2(splash), settings).run();
        assertSame(settings, splash.settings);
        SplashListener listener = new SplashListener() { };
        // With 0 on the SplashScreen$3 wrapper, the task sets animated and the listener on the
        // wrapped splash. With 1 it clears animated and stores the pending value.
        new SplashTask(new SplashScreen$3(splash), settings, true, listener, 0).run();
        assertTrue(splash.animated);
        assertSame(listener, splash.listener);
        new SplashTask(splash, pending, false, null, 1).run();
        assertFalse(splash.animated);
        assertSame(pending, splash.pending);
        n0.j view = new n0.j();
        h.k_2 done = new h.k_2();
        // The handler stores the exit view and its own pending value on the splash.
        new SplashResultHandler(splash, done).onSplashResult(view);
        assertSame(view, splash.exitView);
        assertSame(done, splash.pending);
    }
}
