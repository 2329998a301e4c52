/*
 * Checks the permission helpers against Robolectric's shadows: PermissionUtil's single request,
 * NoxPermissions' runtime and overlay flows, and PermissionRequest with activity and fragment
 * hosts. NoxPermissions answers at once when everything is held. Otherwise it starts a
 * NoxPermissionSteppingStone activity that makes the request, shows a tips dialog when needed, and
 * finishes once the callback has its answer. The tests pick that activity up from the started
 * intent, build it, and feed it request and activity results by hand. Both listener types write
 * into answers, so each test compares the full order of outcomes.
 */
package com.ralrilor.app.util.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.obmebex.sdkall.sdk.activity.PermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Its shadow grants permissions and holds the package manager and app-ops settings used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    /** What the callbacks received, as "granted [..]" or "denied [..]". */
    private final List<String> answers = new ArrayList<>();

    /**
     * Records each NoxPermissions outcome with the permissions it names, e.g. granted
     * [android.permission.READ_PHONE_STATE].
     */
    private final OnRequestPermissionCallback callback = new OnRequestPermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode, List<String> hasAllPermission) {
            answers.add("granted " + hasAllPermission);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> negativePermission) {
            answers.add("denied " + negativePermission);
        }
    };

    /**
     * Records overlay outcomes in order, as float granted or float denied.
     */
    private final OnFloatWindowPermissionCallback floatCallback = new OnFloatWindowPermissionCallback() {
        @Override
        public void onPermissionGranted() {
            answers.add("float granted");
        }

        @Override
        public void onPermissionDenied() {
            answers.add("float denied");
        }
    };

    @Before
    public void setUp() {
        // This flag is static and outlives a test, unlike the rebuilt activity. It is cleared so
        // that the float tips can show again, since once answered they are skipped.
        NoxPermissionsTipsDialog.refuseFloatCheckFlag = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The stepping stone that the last request started from the activity. */
    private NoxPermissionSteppingStone steppingStone() {
        // getNextStartedActivity removes the intent it returns, so each call picks up the next
        // started activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoxPermissionSteppingStone.class.getName(), intent.getComponent().getClassName());
        // setup runs onCreate, where the stone is expected to make its request or show its tips.
        return Robolectric.buildActivity(NoxPermissionSteppingStone.class, intent).setup().get();
    }

    /** Clicks a button of the dialog shown last; the click is handled on the main looper. */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setOverlayMode(int mode) {
        // Sets the app-op for drawing over other apps for this app's uid and package; the float
        // checks read it.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void permissionUtilAsksForStorageAndPhoneStateUnderCode100() {
        // Nothing is granted yet, so all three permissions are requested, in this order, under
        // code 100.
        new PermissionUtil().checkPermission(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {WRITE, Manifest.permission.READ_EXTERNAL_STORAGE, PHONE}, request.requestedPermissions);

        // Granting WRITE alone drops both storage entries from the next request, leaving only
        // PHONE.
        shadowOf(app).grantPermissions(WRITE);
        new PermissionUtil().checkPermission(activity);
        assertArrayEquals(new String[] {PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void heldPermissionsAreGrantedAtOnce() {
        shadowOf(app).grantPermissions(PHONE);
        // PHONE is already held, so the callback fires before requestPermissions returns and no
        // stepping stone starts.
        NoxPermissions.requestPermissions(callback, activity, 3, PHONE);
        assertEquals("[granted [" + PHONE + "]]", answers.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedThroughTheSteppingStone() {
        NoxPermissions.requestPermissions(callback, activity, 4, PHONE);
        NoxPermissionSteppingStone stone = steppingStone();
        // The stone makes its request with the caller's code, 4.
        assertEquals(4, shadowOf(stone).getLastRequestedPermission().requestCode);
        // The system's answer is fed in directly; a single grant gives granted [PHONE] and ends
        // the stone.
        stone.onRequestPermissionsResult(4, new String[] {PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted [" + PHONE + "]]", answers.toString());
        assertTrue(stone.isFinishing());
    }

    @Test
    public void anOrdinaryDenialFinishesAndANeverAskAgainShowsTheTipsThatLeadToTheAppSettings() {
        // A rationale of true for WRITE marks an ordinary denial. No tips dialog appears, and the
        // latest dialog stays null because Robolectric clears it between tests; the stone simply
        // finishes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        NoxPermissions.requestPermissions(callback, activity, 5, PHONE, WRITE);
        NoxPermissionSteppingStone stone = steppingStone();
        stone.onRequestPermissionsResult(5, new String[] {PHONE, WRITE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(stone.isFinishing());

        answers.clear();
        // A rationale of false after a denial is read as never ask again. Only the denied WRITE is
        // reported, and the tips message ends with every requested permission, comma-joined.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        NoxPermissions.requestPermissions(callback, activity, 5, PHONE, WRITE);
        stone = steppingStone();
        stone.onRequestPermissionsResult(5, new String[] {PHONE, WRITE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[denied [" + WRITE + "]]", answers.toString());

        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tips).getMessage().toString().endsWith(PHONE + "," + WRITE));
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the app's details settings for a result. Returning from it,
        // even cancelled, finishes the stone.
        ShadowActivity.IntentForResult settings = shadowOf(stone).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(stone).callOnActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(stone.isFinishing());
    }

    @Test
    public void theFloatWindowIsGrantedWhenAllowedElseAskedThroughTheTips() {
        // In allowed mode the first request answers float granted at once.
        setOverlayMode(AppOpsManager.MODE_ALLOWED);
        NoxPermissions.requestFloatPermission(activity, floatCallback);

        setOverlayMode(AppOpsManager.MODE_ERRORED);
        // In errored mode the request goes through the stone's tips, and the positive button opens
        // the overlay settings.
        NoxPermissions.requestFloatPermission(activity, floatCallback);
        NoxPermissionSteppingStone stone = steppingStone();
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult overlay = shadowOf(stone).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // The mode is allowed again before the result comes back, so the check after returning
        // answers float granted.
        setOverlayMode(AppOpsManager.MODE_ALLOWED);
        shadowOf(stone).callOnActivityResult(overlay.requestCode, Activity.RESULT_OK, null);
        assertTrue(stone.isFinishing());

        // Once answered, the tips are not shown again: a later request is denied at once.
        setOverlayMode(AppOpsManager.MODE_ERRORED);
        NoxPermissions.requestFloatPermission(activity, floatCallback);
        // The stone still starts, but it finishes without tips and the callback gets float denied.
        assertTrue(steppingStone().isFinishing());
        assertEquals("[float granted, float granted, float denied]", answers.toString());
    }

    @Test
    public void aRefusedFloatWindowTipIsDenied() {
        setOverlayMode(AppOpsManager.MODE_ERRORED);
        NoxPermissions.requestFloatPermission(activity, floatCallback);
        NoxPermissionSteppingStone stone = steppingStone();
        // The negative button on the tips finishes the stone, and the callback gets float denied.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(stone.isFinishing());
        assertEquals("[float denied]", answers.toString());
    }

    @Test
    public void permissionRequestAsksForItsActivityHost() {
        // With an activity host, the request is made directly with code 7 and the given
        // permissions.
        new PermissionRequest<>(activity, 7).requestPermissions(PHONE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[] {PHONE}, request.requestedPermissions);
    }

    /** A framework fragment host that records the results it receives. */
    public static class ResultFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
        /**
         * The last result as code, permissions and grant results; null until one arrives.
         */
        String result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            result = requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults);
        }
    }

    @Test
    public void aFragmentHostBelowApi23GetsTheHeldStateItself() {
        ResultFragment fragment = new ResultFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        shadowOf(app).grantPermissions(PHONE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 only around the request and restored in finally, so no later code
        // sees the wrong level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            // Below API 23 the host is expected to receive the held state directly instead of a
            // system request: PHONE granted, WRITE not.
            new PermissionRequest<>(fragment, 8).requestPermissions(PHONE, WRITE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The result is expected to arrive through the main looper, so the looper is idled before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        // The grant results are PackageManager values: 0 is PERMISSION_GRANTED for PHONE and -1 is
        // PERMISSION_DENIED for WRITE.
        assertEquals("8 [" + PHONE + ", " + WRITE + "] [0, -1]", fragment.result);
    }
}
