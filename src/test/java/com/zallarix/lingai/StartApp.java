/*
 * Plays the app from its launcher intent under Robolectric. follow() builds each activity the
 * current screen starts, and next() advances the main looper and real time while it polls
 * Robolectric's record of started activities. Left screens are kept stopped on a stack, so a
 * screen that finishes without opening another leads back to the first unfinished screen below it.
 * The Screens hooks let start() act as the user on each screen and save a PNG when a screen is
 * left or is the last. host() must run before any screen; storeAccount() optionally runs before
 * the launcher; logIn() needs the servers field set.
 */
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
import android.widget.EditText;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.circle.activity.SignInActivity;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.activity.LoginActivity;
import com.zallarix.lingai.module.reglogin.activity.TelLoginActivity;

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
import java.util.ArrayDeque;
import java.util.Deque;

import standin.StandIns;

/**
 * Starts the program in its host, Robolectric (README, "Start"): the Application from the
 * manifest, then the launcher screen, whose timers and tasks run; each screen it opens is followed,
 * its name printed and a PNG of it written to target/start. On HomeActivity each tab is tapped.
 * Not a test: run it by name (mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false).
 * -Dlingai.account=JSON stores an account (a login reply's account) first; -Dstart.servers=true
 * starts the server stand-ins; -Dstart.tel=PHONE starts them and logs in on the login screens by
 * that phone number, as its user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The home tabs in the order start() taps them.
     */
    static final int[] TABS = {R.id.tab_circle, R.id.tab_session, R.id.tab_point, R.id.tab_more, R.id.tab_space};

    /** What a screen does when it is left or last, and what the user does on it once it shows. */
    interface Screens {
        /**
         * follow calls this before pausing a screen, so the drawing shows the screen while it is
         * still in front.
         */
        void shown(Activity screen) throws Exception;

        /**
         * Called right after setup and before waiting for the next screen; the default does
         * nothing.
         */
        default void use(Activity screen) throws Exception {
        }
    }

    /**
     * Set by start() only when a phone number or servers are requested; logIn reads codes through
     * it.
     */
    static StandIns servers;

    /**
     * The user on the login screens (-Dstart.tel): taps the phone login, types the number, asks for
     * the code, reads it from the SMS the stand-in "sent", types it and taps 登录; then closes the
     * day's sign-in notice.
     */
    static void logIn(Activity screen, String tel) throws Exception {
        // Handles whichever of these screens is in front and leaves any other screen alone, so it
        // can be called for every screen.
        if (screen instanceof LoginActivity) {
            screen.findViewById(R.id.image_mobile).performClick();
        } else if (screen instanceof SignInActivity) {
            screen.findViewById(R.id.btn_close).performClick();
        } else if (screen instanceof TelLoginActivity) {
            ((EditText) screen.findViewById(R.id.phone_edit)).setText(tel);
            screen.findViewById(R.id.get_code_button).performClick();
            // Up to 200 rounds of 50 ms looper time plus 50 ms sleep, about 10 s of real time.
            for (int i = 0; i < 200 && servers.api.smsCode(tel) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            ((EditText) screen.findViewById(R.id.code_edit)).setText(servers.api.smsCode(tel));
            screen.findViewById(R.id.bind_button).performClick();
        }
    }

    /**
     * The host device: the app is installed signed (with a debug certificate that keytool makes, as
     * Android's build tools sign a debug build), and the device's Wi-Fi gives no MAC address.
     */
    public static void host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Kept in the temp directory so the keypair is made once and reused by later runs.
        File store = new File(System.getProperty("java.io.tmpdir"), "lingai-debug.p12");
        if (!store.exists()) {
            // waitFor blocks until keytool exits, so the store exists before it is loaded below.
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "debug",
                    "-keyalg", "RSA", "-dname", "CN=Android Debug", "-validity", "10000", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "android").inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new java.io.FileInputStream(store), "android".toCharArray());
        // Replacing the package's signatures makes the package manager report this certificate for
        // the app's own package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(keys.getCertificate("debug").getEncoded())};

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off, and its connection info carries a null MAC address.
        wifi.setWifiEnabled(false);
        WifiInfo noMac = ShadowWifiInfo.newInstance();
        shadowOf(noMac).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(noMac);
    }

    /** Stores an account as a login does (BaseLoginRequest): its rows, and its id as the last login. */
    public static void storeAccount(String json) throws Exception {
        Account account = new Account(json);
        // insertOrReplace, so storing the same account again replaces its row.
        LingAiApplication.getInstance2().getDao().getAccountDao().insertOrReplace(account);
        SharedPrefs.putInt("lastLoginAccount", account.getId());
        SharedPrefs.putString("lastLoginAccountMail", account.getEmail());
    }

    /**
     * Starts the launcher screen and follows the screens it opens, letting each run until it opens
     * the next; a screen that closes itself and opens none leads back to the one below it. The one
     * that opens none within quietMillis is the last, and is returned.
     */
    static ActivityController<? extends Activity> follow(long quietMillis, Screens screens) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent resolved from the manifest; if it is null, the loop below never runs
        // and null is returned.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        // At most 20 screens are followed, so screens that keep opening each other still end.
        for (int screensLeft = 20; intent != null && screensLeft > 0; screensLeft--) {
            if (screen != null) {
                // The screen being left is captured, paused and stopped but not destroyed, and
                // pushed so it can be returned to.
                screens.shown(screen.get());
                screen.pause().stop();
                below.push(screen);
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[start] screen: " + type.getName());
            // Robolectric only records startActivity, so each intent is built into a real activity
            // here.
            screen = Robolectric.buildActivity(type, intent).setup();
            screens.use(screen.get());
            // null when no screen opens within quietMillis; the while loop then handles a screen
            // that finished itself.
            intent = next(app, quietMillis);
            // Runs only for a finishing screen with something below it; a screen that stays open
            // and opens nothing ends the outer loop as the last one.
            while (intent == null && screen.get().isFinishing() && !below.isEmpty()) {
                screens.shown(screen.get());
                screen.pause().stop().destroy();
                // Skips screens below that have also finished; the bottom screen is taken even if
                // it is finishing.
                do {
                    screen = below.pop();
                } while (screen.get().isFinishing() && !below.isEmpty());
                System.out.println("[start] back to: " + screen.get().getClass().getName());
                // restart then resume, as when a stopped activity comes back to the front.
                screen.restart().resume();
                intent = next(app, quietMillis);
            }
        }
        return screen;
    }

    /** the next screen of the app that is opened within quietMillis, else null */
    static Intent next(Application app, long quietMillis) throws InterruptedException {
        // Each round advances the main looper 50 ms and sleeps 50 ms of real time; with the
        // default quiet of 5000 ms that is 100 rounds.
        for (long waited = 0; waited < quietMillis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent intent = shadowOf(app).getNextStartedActivity();
            // An intent without a component names no activity class that could be built, so it is
            // logged and skipped while waiting continues.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("[start] opens " + intent + ", no screen of the app");
            } else if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        String tel = System.getProperty("start.tel");
        // A phone number implies the servers, because logIn reads the codes from them.
        if (tel != null || Boolean.getBoolean("start.servers")) {
            servers = StandIns.start();
        }
        host();
        String account = System.getProperty("lingai.account");
        if (account != null) {
            storeAccount(account);
        }
        File out = new File("target/start");
        out.mkdirs();
        // A one-element array lets the anonymous class increment a shared counter; it numbers the
        // files in capture order, e.g. 3-HomeActivity.png.
        int[] count = {0};
        Screens png = new Screens() {
            @Override
            public void use(Activity screen) throws Exception {
                if (tel != null) logIn(screen, tel);
            }

            @Override
            public void shown(Activity screen) throws Exception {
                View decor = screen.getWindow().getDecorView();
                // Drawn at the decor's laid-out size; NATIVE graphics mode makes the drawing
                // produce real pixels.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File file = new File(out, ++count[0] + "-" + screen.getClass().getSimpleName() + ".png");
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("[start] " + file);
                // Only the latest toast since the previous capture is printed; the reset keeps it
                // from being printed again with the next screen.
                if (ShadowToast.shownToastCount() > 0) {
                    System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
            }
        };
        // The start.quiet property overrides the 5000 ms wait.
        Activity last = follow(Long.getLong("start.quiet", 5000), png).get();
        if (last instanceof HomeActivity) {
            for (int tab : TABS) {
                last.findViewById(tab).performClick();
                // Per tab: 2 s of looper time (20 × 100 ms) and 1 s of real sleep (20 × 50 ms)
                // before the capture.
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                System.out.println("[start] tab: " + last.getResources().getResourceEntryName(tab));
                png.shown(last);
            }
        } else {
            // A last screen that is not HomeActivity is still captured, since follow captures
            // screens only as they are left.
            png.shown(last);
        }
    }
}
