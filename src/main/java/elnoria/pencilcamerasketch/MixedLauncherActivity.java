/*
 * Shows the start screen where the user picks a photo from the camera or the gallery, then hands
 * that photo's Uri to MixedPicResizeActivity from onActivityResult. onCreate loads banner, icon
 * and interstitial ads, counts launches in the default SharedPreferences, and uses that count to
 * decide whether to show a rate prompt or a more-apps prompt. On the first launch it also
 * schedules a repeating AlarmReceiver broadcast. It asks for storage permission when write access
 * is missing. The first tap on either pick button only opens the tutorial; later taps start the
 * picker.
 */
package elnoria.pencilcamerasketch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.Calendar;

import elnoria.pencilcamerasketch.tutorial.MixedTutorialActivity;
import elnoria.pencilcamerasketch.util.AlarmReceiver;

public class MixedLauncherActivity extends Activity implements OnClickListener {

    public Bitmap yourSelectedImage;
    /**
     * Request codes that onActivityResult matches to tell a camera result from a gallery result.
     */
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    public static final String BUNDLE_FILE_PATH_KEY = "SelectedUri";
    public static final String TAG = "check";
    private AdView mAdView;
    private InterstitialAd mInterstitial;
    SharedPreferences mPrefs;
    private SharedPreferences sp;
    private SharedPreferences sharedPrefrence;
    /**
     * Folder on external storage that holds the camera's output; the camera branch of onClick
     * creates it when it is missing.
     */
    static final String FOLDER_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "Photo Sketch";
    /**
     * Fixed file the camera writes to. It is deleted before each capture, and onActivityResult
     * rebuilds its Uri from this path instead of reading it from the result Intent.
     */
    final static String FILE_PATH = FOLDER_PATH + File.separator + "tmp.jpg";
    /**
     * Back presses counted since this activity was created; onBackPressed uses it so only the
     * first press goes to the interstitial.
     */
    private int backCount;
    private PlusOneButton mPlusOneStandardButton;
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private MoPubView mMopubViewRoundedImageIcon;
    /**
     * Uri of the last capture target or gallery pick, set in onClick and in onActivityResult.
     */
    private Uri fileUri;
    private MoPubView mMopubViewRoundedImageIcon1;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, under REQUEST_EXTERNAL_STORAGE, when write access
     * is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Built with this activity as its context when the instance is created; onPause and onResume
     * pass the lifecycle on to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Set the click Listeners
        findViewById(R.id.pick_btn_camera).setOnClickListener(this);
        findViewById(R.id.pick_btn_gallery).setOnClickListener(this);

        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mPlusOneStandardButton = (PlusOneButton) findViewById(R.id.plus_one_button);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interestial_id));

        StartAppSDK.init(this, getResources().getString(R.string.startapp_dev_id), getResources().getString(R.string.startapp_app_id), true);

        // Must run before checkForRateApp. It assigns sharedPrefrence, which checkForRateApp
        // reads, and it raises the launch count so that this run's number decides which prompt
        // appears.
        setAppRunCounter();
        checkForRateApp();
        // These assign the two icon ad views that onDestroy later destroys.
        callMopubCustomAd();
        callMopubCustomAd1();
        loadInterstitial();
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPrefrence = PreferenceManager.getDefaultSharedPreferences(this);


        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The alarmset flag stops the reminder alarm from being scheduled again on later launches;
        // the flag is committed before start() runs.
        if (!mPrefs.getBoolean("alarmset", false)) {
            Editor ed = mPrefs.edit();
            ed.putBoolean("alarmset", true);
            ed.commit();
            start();
        }

        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Storage permission is requested only while write access is not granted;
        // verifyStoragePermissions also checks this itself.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            verifyStoragePermissions(this);
        }


        findViewById(R.id.setting_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MixedLauncherActivity.this, SettingActivity.class));
            }
        });
    }


    /**
     * Requests both read and write storage permission when write access is missing; the answer
     * comes back in onRequestPermissionsResult under REQUEST_EXTERNAL_STORAGE.
     */
    private void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }





    /**
     * Schedules AlarmReceiver as a repeating wake-up broadcast. The first trigger is 20:15 today,
     * with the seconds and milliseconds kept from the current time.
     */
    public void start() {
        Intent myIntent = new Intent(MixedLauncherActivity.this,
                AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                MixedLauncherActivity.this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000, which still fits in an
        // int.
        int interval = 3 * 24 * 3600 * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 15);

        // setInexactRepeating lets the system shift each delivery so it can be batched with other
        // alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), interval, pendingIntent);

    }



    /**
     * Requests a new interstitial; showInterstitial can show it only after this load has finished.
     */
    public void loadInterstitial() {
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        // When loading has not finished, nothing is shown and the call has no visible effect.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }

    @Override
    protected void onPause() {
        mAdView.pause();
        startAppAd.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and both icon ad views that were created in onCreate.
        mAdView.destroy();
        mMopubViewRoundedImageIcon.destroy();
        mMopubViewRoundedImageIcon1.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        startAppAd.onResume();
        // The +1 button is set up again on each resume, pointing at the store page for this
        // package.
        mPlusOneStandardButton.initialize(("https://play.google.com/store/apps/details?id="
                + this.getPackageName()), PLUS_ONE_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        backCount += 1;
        // The first press only tries to show the interstitial and keeps the activity open; the
        // second and later presses run the default back behaviour. For example, press 1 shows the
        // ad and press 2 closes the screen.
        if (backCount == 1) {
            showInterstitial();
        } else {
            super.onBackPressed();
        }


    }

    private void setAppRunCounter() {
        sharedPrefrence = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Reads the stored launch count, defaulting to 0, and writes back that value plus one, so
        // the first launch stores 1.
        int appRunCounter = sharedPrefrence.getInt("appRunCounter", 0);
        Editor _edit = sharedPrefrence.edit();
        appRunCounter += 1;
        _edit.putInt("appRunCounter", appRunCounter);
        _edit.commit();

    }

    private void checkForRateApp() {
        int appRunCounter = sharedPrefrence.getInt("appRunCounter", 0);
        // Runs divisible by 3 show the rate prompt until "rated" is set. Runs divisible by 4 show
        // the more-apps prompt until "never" is set. At multiples of 12 the rate prompt wins while
        // unrated. For example, runs 3, 6 and 9 rate; 4 and 8 more apps; 12 rate.
        if ((appRunCounter % 3) == 0 && !sharedPrefrence.getBoolean("rated", false)) {
            showRateDialog();
        } else if ((appRunCounter % 4) == 0 && !sharedPrefrence.getBoolean("never", false)) {
            showMoreAppDialog();
        }
    }

    @SuppressLint("NewApi")
    private void showMoreAppDialog() {
        AlertDialog.Builder alertDialogBuilder;
        // The themed builder is used from Honeycomb on; older versions use the default dialog
        // theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            alertDialogBuilder = new AlertDialog.Builder(
                    MixedLauncherActivity.this, R.style.AppCompatAlertDialogStyle);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(
                    MixedLauncherActivity.this);
        }

        alertDialogBuilder
                .setMessage(
                        "I'm sure, you would love these free apps, Give it a try!")
                .setPositiveButton("Let's Try",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                MixedLauncherActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://more-apps.example/")));


                            }
                        })
                .setNegativeButton("Not Now",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .setNeutralButton("Never",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // sp and sharedPrefrence both read the default preferences, so
                                // this is the same flag that checkForRateApp checks.
                                Editor _edit = sp.edit();
                                _edit.putBoolean("never", true);
                                _edit.commit();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a rate prompt that is not cancelable, so only its buttons close it. Only Love it! sets
     * rated. Later and Needs Work leave it unset, so the prompt returns on the next launch count
     * divisible by 3. Any exception thrown while building or showing the dialog is caught and
     * dropped.
     */
    public void showRateDialog() {
        AlertDialog alert = null;

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(MixedLauncherActivity.this, R.style.AppCompatAlertDialogStyle);

            builder.setIcon(R.drawable.icon);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(
                    "We are constantly working to improve this app for you. \n"
                            + "If you enjoy using " + getString(R.string.app_name)
                            + ", please take a moment to rate it. Thank You!")
                    .setCancelable(false)
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    })
                    .setNeutralButton("Needs Work", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Needs Work opens a chooser for an email to the feedback address,
                            // with the app name in the subject.
                            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@apps.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + getResources().getString(R.string.app_name));
                            startActivity(Intent.createChooser(emailIntent, "Choose"));
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("Love it!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // rated is committed before the store page is opened, so the prompt
                            // stops even if opening the page throws.
                            Editor _edit = sharedPrefrence.edit();
                            _edit.putBoolean("rated", true);
                            _edit.commit();

                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getPackageName())));
                            dialog.cancel();
                        }
                    });
            alert = builder.create();
            alert.show();

        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        Intent in;
        SharedPreferences sps;
        sps = PreferenceManager.getDefaultSharedPreferences(this);

        if (!sps.getBoolean("firsttime", false)) {
            in = new Intent(this, MixedTutorialActivity.class);
            startActivity(in);
            Editor ed = sps.edit();
            ed.putBoolean("firsttime", true);
            ed.commit();
        } else {
            switch (v.getId()) {
                case R.id.pick_btn_gallery:

                    // Lets the user pick any image type; the chosen content Uri comes back in
                    // onActivityResult.
                    Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(galleryIntent, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);
                    break;

                case R.id.pick_btn_camera:
                    try {
                        // The camera starts only when external storage is mounted; otherwise the
                        // tap does nothing.
                        Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                        if (isSDPresent) {
                            File directory = new File(FOLDER_PATH);
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }

                            File photo = new File(FILE_PATH);
                            // Deleting an earlier capture means that, after the result, the file
                            // holds only the new photo.
                            if (photo.exists()) {
                                photo.delete();
                            }

                            fileUri = Uri.fromFile(photo);
                            Intent iSelectCamera = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes to this file, so the result Intent is not used to
                            // find the image.
                            iSelectCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            startActivityForResult(iSelectCamera, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a successful pick to MixedPicResizeActivity as the Intent's data, with a slide
     * transition; cancelled or failed results start nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent in;
        in = new Intent(this, MixedPicResizeActivity.class);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera result is read back from FILE_PATH, the file passed as EXTRA_OUTPUT
                // in onClick.
                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Pass the Uri of the captured photo in the Intent
                    // and start the activity to resize the pic.
                    in.setData(Uri.fromFile(new File(FILE_PATH)));
                    startActivity(in);
                    MixedLauncherActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case GALLERY_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Get the URI of image selected and pass this in Intent
                    // to start the resize activity.
                    fileUri = data.getData();
                    // Gallery picks pass on the content Uri returned in the result data.
                    in.setData(fileUri);
                    startActivity(in);
                    MixedLauncherActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the first icon ad view to its ad unit and starts loading; callMopubCustomAd1 does the
     * same for the second view.
     */
    private void callMopubCustomAd() {
        mMopubViewRoundedImageIcon = (MoPubView) findViewById(R.id.moPub_Rounded_Icon1);

        mMopubViewRoundedImageIcon.setAdUnitId(getResources().getString(R.string.mopub_roundedIcon_id));

        mMopubViewRoundedImageIcon.loadAd();
    }

    private void callMopubCustomAd1() {
        mMopubViewRoundedImageIcon1 = (MoPubView) findViewById(R.id.moPub_Rounded_Icon2);

        mMopubViewRoundedImageIcon1.setAdUnitId(getResources().getString(R.string.mopub_roundedIcon_id1));

        mMopubViewRoundedImageIcon1.loadAd();
    }


}
