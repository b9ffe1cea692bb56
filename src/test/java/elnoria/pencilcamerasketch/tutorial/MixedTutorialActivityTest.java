/*
 * Robolectric tests for the three-page tutorial. Each test gets a fresh activity from the field
 * initializer, because JUnit builds a new instance for each test method. shownImage moves the
 * pager and reads the page fragment's image, and circleCentres draws the indicator to sample its
 * three circles.
 */
package elnoria.pencilcamerasketch.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import elnoria.pencilcamerasketch.MixedLauncherActivity;
import elnoria.pencilcamerasketch.R;

@RunWith(RobolectricTestRunner.class)
public class MixedTutorialActivityTest {

    private final MixedTutorialActivity activity = Robolectric.setupActivity(MixedTutorialActivity.class);

    /**
     * The tag android:switcher:<pager id>:<page> is the one FragmentPagerAdapter gives its
     * fragments, so the adapter must be of that kind, and the page's view must be an ImageView.
     */
    private int shownImage(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = (ImageView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The fill in the middle of the page's circle: white when current, clear when not. */
    private static int[] circleCentres(CirclePageIndicator indicator) {
        Bitmap drawn = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(drawn));
        // The circles are taken to be one indicator height apart around the centre. For i = 0, 1
        // and 2, the sample x is width / 2 - height, width / 2 and width / 2 + height.
        float step = indicator.getHeight();
        int[] centres = new int[3];
        for (int i = 0; i < 3; i++) {
            centres[i] = drawn.getPixel((int) (indicator.getWidth() / 2f + (i - 1) * step), indicator.getHeight() / 2);
        }
        return centres;
    }

    /**
     * Page 0 starts as current, and after moving to page 2 the white fill must move from the first
     * circle to the third.
     */
    @Test
    public void threePagesShowTheTutorialImagesAndTheIndicatorFollows() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.activity_tutorial_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        int[] before = circleCentres(indicator);
        assertEquals(0xFFFFFFFF, before[0]);
        assertNotEquals(0xFFFFFFFF, before[2]);

        assertEquals(R.drawable.aps_dsc_tut_1, shownImage(pager, 0));
        assertEquals(R.drawable.aps_dsc_tut_2, shownImage(pager, 1));
        assertEquals(R.drawable.aps_dsc_tut_3, shownImage(pager, 2));
        int[] after = circleCentres(indicator);
        assertNotEquals(0xFFFFFFFF, after[0]);
        assertEquals(0xFFFFFFFF, after[2]);
    }

    /**
     * Dismiss must start the launcher and finish, while the home item must finish without starting
     * anything.
     */
    @Test
    public void dismissOpensTheHomeScreenAndUpFinishes() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Dismiss", menu.findItem(R.id.action_dismiss).getTitle().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_dismiss));
        assertEquals(MixedLauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MixedTutorialActivity other = Robolectric.setupActivity(MixedTutorialActivity.class);
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
