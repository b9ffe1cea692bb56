/*
 * Shows the preference screen from R.xml.settings. Checking a box there writes its key, so the
 * change takes effect the next time the home screen starts.
 */
package elnoria.pencilcamerasketch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings over the default preferences that the home screen reads: "rated" stops the rate
 * prompt and "firsttime" skips the walkthrough.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
