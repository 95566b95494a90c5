package com.zallarix.lingai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.time.Duration;

import standin.StandIns;

/**
 * Starts the program in its host, Robolectric (README, "Start"): the Application from the
 * manifest, then the launcher screen, whose timers and tasks run; each screen it opens is followed,
 * its name printed and a PNG of it written to target/start. On HomeActivity each tab is tapped.
 * Not a test: run it by name (mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false).
 * -Dlingai.account=JSON stores an account (a login reply's account) first; -Dstart.servers=true
 * starts the server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final int[] TABS = {R.id.tab_circle, R.id.tab_session, R.id.tab_point, R.id.tab_more, R.id.tab_space};

    /** What a screen does when it is left or last. */
    interface Screens {
        void shown(Activity screen) throws Exception;
    }

    /**
     * The host device: the app is installed signed (with a debug certificate that keytool makes, as
     * Android's build tools sign a debug build), and the device's Wi-Fi gives no MAC address.
     */
    static void host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File store = new File(System.getProperty("java.io.tmpdir"), "lingai-debug.p12");
        if (!store.exists()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "debug",
                    "-keyalg", "RSA", "-dname", "CN=Android Debug", "-validity", "10000", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "android").inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new java.io.FileInputStream(store), "android".toCharArray());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(keys.getCertificate("debug").getEncoded())};

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        WifiInfo noMac = ShadowWifiInfo.newInstance();
        shadowOf(noMac).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(noMac);
    }

    /** Stores an account as a login does (BaseLoginRequest): its rows, and its id as the last login. */
    static void storeAccount(String json) throws Exception {
        Account account = new Account(json);
        LingAiApplication.getInstance2().getDao().getAccountDao().insertOrReplace(account);
        SharedPrefs.putInt("lastLoginAccount", account.getId());
        SharedPrefs.putString("lastLoginAccountMail", account.getEmail());
    }

    /**
     * Starts the launcher screen and follows the screens it opens, letting each run until it opens
     * the next; the one that opens none within quietMillis is the last, and is returned.
     */
    static ActivityController<? extends Activity> follow(long quietMillis, Screens screens) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        for (int screensLeft = 20; intent != null && screensLeft > 0; screensLeft--) {
            if (screen != null) {
                screens.shown(screen.get());
                screen.pause().stop();
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[start] screen: " + type.getName());
            screen = Robolectric.buildActivity(type, intent).setup();
            intent = null;
            for (long waited = 0; intent == null && waited < quietMillis; waited += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("[start] opens " + intent + ", no screen of the app");
                    intent = null;
                }
            }
        }
        return screen;
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.servers")) {
            StandIns.start();
        }
        host();
        String account = System.getProperty("lingai.account");
        if (account != null) {
            storeAccount(account);
        }
        File out = new File("target/start");
        out.mkdirs();
        int[] count = {0};
        Screens png = screen -> {
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File(out, ++count[0] + "-" + screen.getClass().getSimpleName() + ".png");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("[start] " + file);
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        };
        Activity last = follow(Long.getLong("start.quiet", 5000), png).get();
        if (last instanceof HomeActivity) {
            for (int tab : TABS) {
                last.findViewById(tab).performClick();
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                System.out.println("[start] tab: " + last.getResources().getResourceEntryName(tab));
                png.shown(last);
            }
        } else {
            png.shown(last);
        }
    }
}
