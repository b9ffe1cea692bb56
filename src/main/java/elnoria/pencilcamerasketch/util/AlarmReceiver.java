/*
 * Broadcast receiver that posts a notification with a randomly chosen promotional message whenever
 * it gets a broadcast. Tapping the notification opens the launcher activity and dismisses the
 * notification. The equals, hashCode, toString and peekService overrides only delegate to the
 * superclass.
 */
package elnoria.pencilcamerasketch.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

import elnoria.pencilcamerasketch.MixedLauncherActivity;
import elnoria.pencilcamerasketch.R;

public class AlarmReceiver extends BroadcastReceiver{

	
	/**
	 * The message pool; getRandom picks an index across its full length, so adding or removing
	 * entries needs no other change.
	 */
	public final String[] NOTIFICATION_MSG_ARRAY = {"Share with your Sketch pic with your social friend",
		"Enjoy this season of love by making free bunch of cutest sketch photo",
		"Make your social feed more loving by sending uploading paper sketch photo, Let's start now",
		"Bored with the traditional photo effects now it's time to get the new trendy cartoon effect",
		"Time for Most exciting and cutest sketch pics for your family",
		"Get here the Latest collection of stickers", "Share New Love poster effect image over social media"};
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return super.toString();
	}
	@Override
	public IBinder peekService(Context myContext, Intent service) {
		return super.peekService(myContext, service);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action and extras are not read, so every delivery gets the same handling.
		ShowNotification(context);
	}
	
	private void ShowNotification(Context context) {
	    Intent intent = new Intent(context, MixedLauncherActivity.class);
	    // Request code 0 and no flags; this pending intent opens the launcher activity when the
	    // notification is tapped.
	    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
	    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

	    String notificationText = NOTIFICATION_MSG_ARRAY[getRandom()];

	    // build notification
	    Notification n  = new NotificationCompat.Builder(context)
	        .setContentTitle(context.getString(R.string.app_name))
	        .setContentText(notificationText)
	        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
	        .setSound(alarmSound)
	        .setSmallIcon(R.drawable.icon).setContentIntent(pIntent)
	        .setAutoCancel(true).build();

	    NotificationManager notificationManager = 
	      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    // The fixed id 0 makes each new notification replace the previous one instead of stacking.
	    notificationManager.notify(0, n); 
	}
	
	private int getRandom() {
		// A new Random is made on each call; with seven messages nextInt(7) returns 0 to 6, and
		// adding Low, which is 0, leaves that unchanged.
		Random r = new Random();
		int Low = 0;
		// Any index of NOTIFICATION_MSG_ARRAY, the last one included.
		int Result = r.nextInt(NOTIFICATION_MSG_ARRAY.length) + Low;
		
		return Result;
	}

}
