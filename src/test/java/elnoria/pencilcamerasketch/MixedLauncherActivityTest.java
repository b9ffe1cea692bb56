/*
 * Drives the home screen under Robolectric through its start-up permission check, picking flows,
 * run-counter prompts, settings, reminder alarm and back handling. The activity reads the shared
 * default preferences. Each test therefore writes appRunCounter, firsttime or rated before
 * launching to choose which branch runs. Started activities, dialogs, alarms and notifications are
 * read back from Robolectric shadows.
 */
package elnoria.pencilcamerasketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import elnoria.pencilcamerasketch.tutorial.MixedTutorialActivity;
import elnoria.pencilcamerasketch.util.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class MixedLauncherActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Granted by default so launches do not ask for storage; the first test revokes it to see
        // the request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MixedLauncherActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start and resume, so start-up prompts are
        // already showing when it returns.
        return Robolectric.buildActivity(MixedLauncherActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that work the click posts, such as dialogs or started
        // activities, has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on whichever dialog was shown last, so it must follow the launch or call that showed
     * the wanted prompt.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheButtonsAndAsksForStorage() {
        MixedLauncherActivity activity = launch();
        for (int id : new int[]{R.id.pick_btn_camera, R.id.pick_btn_gallery, R.id.setting_button, R.id.adView}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // With the permission held, nothing is requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = launch();
        // The request lists more than one permission, and storage is checked at index 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void firstTapOpensTheWalkthroughAndLaterTapsPick() {
        MixedLauncherActivity activity = launch();
        // While firsttime is unset, a pick button opens the walkthrough instead and records
        // firsttime, so the second tap picks.
        click(activity, R.id.pick_btn_gallery);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(MixedTutorialActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("firsttime", false));

        click(activity, R.id.pick_btn_gallery);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/7");
        // Clears pending starts so the null check below sees only what the cancelled result
        // caused, which must be nothing.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // An accepted pick forwards its Uri unchanged as the crop screen's data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(MixedPicResizeActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
    }

    /**
     * The device's media provider, which Android 15 asks to scan a file: EXTRA_OUTPUT of an app
     * that targets API 29 or lower and whose content: Uri then replaces it; this one records the
     * scanned path.
     */
    public static class MediaProvider extends ContentProvider {
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the scanned path and answers with a content Uri under EXTRA_STREAM, which
            // the test then expects as EXTRA_OUTPUT.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraCapturesIntoTmpJpgOnlyWithStorageMounted() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // firsttime is set so the camera button captures rather than opening the walkthrough.
        prefs.edit().putBoolean("firsttime", true).commit();
        MixedLauncherActivity activity = launch();
        click(activity, R.id.pick_btn_camera);
        // Storage is not reported as mounted yet, so nothing starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File tmp = new File(MixedLauncherActivity.FILE_PATH);
        tmp.getParentFile().mkdirs();
        // The temporary file starts with three bytes. Its length of 0 after the tap shows the
        // activity empties it before capturing.
        Files.write(tmp.toPath(), new byte[]{1, 2, 3});
        click(activity, R.id.pick_btn_camera);
        assertEquals(0, tmp.length());
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(tmp.getAbsolutePath(), MediaProvider.scanned);
        assertEquals("content://media/external/images/media/1", capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The camera returns no data, so the crop screen gets the file Uri of the temporary file
        // instead.
        assertEquals(Uri.fromFile(tmp), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateRunPromptsAndLoveItRates() {
        // A run counter of 2 makes the launch show the rate prompt.
        prefs.edit().putInt("appRunCounter", 2).commit();
        MixedLauncherActivity activity = launch();
        // The positive button marks the app as rated and opens its store page.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=elnoria.pencilcamerasketch", store.getDataString());

        prefs.edit().putBoolean("rated", false).commit();
        // The prompt is shown directly so the neutral button can be tested without another launch.
        activity.showRateDialog();
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The feedback mail is wrapped in a chooser, and sending feedback leaves rated false.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("feedback@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback for Photo Sketch", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(prefs.getBoolean("rated", false));
    }

    @Test
    public void moreAppsRunPromptsAndNeverIsRemembered() {
        // A counter of 3 brings the other prompt, whose positive button opens a page.
        prefs.edit().putInt("appRunCounter", 3).commit();
        launch();
        press(DialogInterface.BUTTON_POSITIVE);
        // This start is found on the application's shadow, not the activity's.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        prefs.edit().putInt("appRunCounter", 7).commit();
        MixedLauncherActivity activity = launch();
        press(DialogInterface.BUTTON_NEUTRAL);
        // Neutral stores never and starts nothing.
        assertTrue(prefs.getBoolean("never", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        int shown = ShadowDialog.getShownDialogs().size();
        prefs.edit().putInt("appRunCounter", 15).commit();
        launch();
        // With never stored, a counter of 15 shows no new dialog at all.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settingsRatedBoxStopsTheRatePrompt() {
        MixedLauncherActivity activity = launch();
        click(activity, R.id.setting_button);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        ((CheckBoxPreference) screen.findPreference("rated")).setChecked(true);

        // Checking the box wrote rated to the default preferences, so a counter of 2 no longer
        // brings the rate prompt.
        prefs.edit().putInt("appRunCounter", 2).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstLaunchSchedulesTheReminderWhichNotifies() throws Exception {
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The reminder repeats every 3 days: 3 * 24 * 3600 * 1000 = 259,200,000 ms.
        assertEquals(3L * 24 * 3600 * 1000, alarm.getIntervalMs());

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(0);
        // Firing the alarm posts notification 0, and tapping it opens the home screen.
        assertEquals(MixedLauncherActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            new AlarmReceiver().onReceive(app, new Intent());
            seen.add(shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        }
        // Across 200 receives, every entry of NOTIFICATION_MSG_ARRAY shows up as the text and
        // nothing else does.
        assertEquals(new HashSet<>(Arrays.asList(new AlarmReceiver().NOTIFICATION_MSG_ARRAY)), seen);

        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        launch();
        // After the alarm is cancelled, a later launch schedules nothing.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void firstBackStaysAndSecondLeaves() {
        ActivityController<MixedLauncherActivity> controller = Robolectric.buildActivity(MixedLauncherActivity.class).setup();
        MixedLauncherActivity activity = controller.get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Ends the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
