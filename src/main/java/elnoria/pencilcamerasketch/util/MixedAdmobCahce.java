/*
 * Holds one process-wide interstitial ad: loadAd creates it and starts loading with the configured
 * unit id, isAdAlreadyLoaded checks readiness, and showAd displays it once.
 */
package elnoria.pencilcamerasketch.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elnoria.pencilcamerasketch.R;

public class MixedAdmobCahce {
	
	/**
	 * Shared by all callers; null before the first load and after each show.
	 */
	private static InterstitialAd interstitial;
	
	public static void loadAd(Context _context){
		
		// Each call replaces any earlier ad, whether it had loaded or not.
		interstitial = new InterstitialAd(_context);
		
	    // Insert the Ad Unit ID
	    interstitial.setAdUnitId(_context.getResources().getString(R.string.admob_interestial_id));

	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
		
	}
	
	public static boolean isAdAlreadyLoaded(){
		
		return ((interstitial != null) ? interstitial.isLoaded() : false);
		
	}
	
	public static void showAd(){
		
		if(interstitial != null){
			interstitial.show();
			// Clearing it forces another loadAd before the next show, and isAdAlreadyLoaded
			// returns false until then.
			interstitial = null;
		}
		
		
	}

}
