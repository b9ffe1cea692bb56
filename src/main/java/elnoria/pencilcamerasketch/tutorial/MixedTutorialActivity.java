/*
 * Shows a swipeable walkthrough. onCreate styles the support action bar, binds a ViewPager to a
 * fragment adapter and attaches a circle indicator to that pager. On API level 13 and lower, a
 * custom action bar view is inflated instead of the title. Its button, like the dismiss menu item,
 * opens the launcher activity and finishes this one, while Up only finishes.
 */
package elnoria.pencilcamerasketch.tutorial;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import elnoria.pencilcamerasketch.MixedLauncherActivity;
import elnoria.pencilcamerasketch.R;

public class MixedTutorialActivity extends ActionBarActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howitworks);
		setActionBar();
		// Only API level 13 and lower get the custom view; newer levels keep the title and Up
		// arrow set by setActionBar.
		if (Build.VERSION.SDK_INT <= 13)
			setupActionBar();
		
	
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		CirclePageIndicator mIndicator=(CirclePageIndicator)findViewById(R.id.activity_tutorial_indicator);

		
		
		MixedTutorialFragmentsAdapter __howItWorksFragmentsAdapter = new MixedTutorialFragmentsAdapter(getSupportFragmentManager());
		
		pager.setAdapter(__howItWorksFragmentsAdapter);
		
		mIndicator.setViewPager(pager);
	}

	private void setupActionBar() {
		LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View customNav = inflater.inflate(R.layout.my_custom_actionbardone, null);
		customNav.findViewById(R.id.title);
		customNav.findViewById(R.id.tweetter).setOnClickListener(this);
		ActionBar actionBar = getSupportActionBar();
		// The mask covers the custom, title and home flags but only custom is set, so the title
		// and home icon are turned off and the inflated view shows instead.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

		// FILL_PARENT on both axes lets the custom view span the whole action bar.
		actionBar.setCustomView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu p_menu) {
	    // Items come from the tutorial menu resource; returning the superclass result leaves the
	    // decision about showing the menu to the default behaviour.
	    MenuInflater v_menuInflater = new MenuInflater(getApplication());
	    v_menuInflater.inflate(R.menu.activity_tutorial_collage_menu, p_menu);
	    return (super.onCreateOptionsMenu(p_menu));
	}
	
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Starts true so the two handled ids report the event as consumed; only the default branch
	    // asks the superclass.
	    boolean v_result = true;

	    switch (item.getItemId()) {
	        case android.R.id.home: {
	            finish();
	            break;
	        }

	        // Dismiss opens the launcher before finishing, so Back does not return to the
	        // walkthrough.
	        case R.id.action_dismiss: {
	            startActivity(new Intent(this, MixedLauncherActivity.class));
	            finish();
	            break;
	        }

	        default: {
	            v_result = super.onOptionsItemSelected(item);
	            break;
	        }
	    }
	    return (v_result);
	}
	
	
	
	/**
	 * Gives the bar a solid grey background, the title text and an Up arrow, which
	 * onOptionsItemSelected handles as android.R.id.home.
	 */
	private void setActionBar() {
		
		ActionBar mActionBar=getSupportActionBar();
		mActionBar.setBackgroundDrawable(new ColorDrawable(0xFF727272));
		mActionBar.setTitle("Walk Through");
		
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(true);
		
		mActionBar.setDisplayHomeAsUpEnabled(true);

	
	}
	@Override
	public void onClick(View _view) {
		// Only the custom action bar button is handled; clicks from any other view are ignored.
		switch (_view.getId()) {
		case R.id.tweetter: {
			startActivity(new Intent(this, MixedLauncherActivity.class));
			finish();
			break;
		}
		}
	}
	
}
