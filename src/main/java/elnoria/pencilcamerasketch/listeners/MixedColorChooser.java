/*
 * Receives the color picker's result and applies it to the given text view, then redraws the view;
 * cancelling leaves the color unchanged.
 */
package elnoria.pencilcamerasketch.listeners;

import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MixedColorChooser implements
		AmbilWarnaDialog.OnAmbilWarnaListener{

	TextView tv;
	public MixedColorChooser(TextView t)
	{
		tv = t;
	}
	@Override
	public void onCancel(AmbilWarnaDialog dialog) {

	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		tv.setTextColor(color);
		tv.invalidate();
	}


}
