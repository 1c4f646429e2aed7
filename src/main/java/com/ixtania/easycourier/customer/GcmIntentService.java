/*
 * Handles each message intent that GcmBroadcastReceiver hands over with a wake lock held. For a
 * regular message with extras, it builds an intent for SplashActivity that carries the message
 * text and, if one is given, the order id, then posts a high-priority, insistent notification that
 * opens that intent. Other message types and empty extras are ignored. The finally block releases
 * the wake lock on every path, including after an exception.
 */
package com.ixtania.easycourier.customer;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixtania.easycourier.customer.activities.SplashActivity;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * When the service is finished, it calls {@code completeWakefulIntent()} on
 * {@code GcmBroadcastReceiver} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
    /**
     * Every notification uses this one id, so a new message replaces the one already shown rather
     * than adding another.
     */
    public static final int NOTIFICATION_ID = 1;

    private static final String TAG = "GcmIntentService";

    private NotificationManager mNotificationManager;
    public GcmIntentService() {
        super("GcmIntentService");
    }

    public GcmIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Log.i(TAG,"OnHandleIntent");
            // Null extras make isEmpty throw; the catch logs it and the finally block still
            // releases the wake lock.
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

            // The getMessageType() intent parameter must be the intent you received
            // in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);

            if (!extras.isEmpty()) {
                    // Only MESSAGE_TYPE_MESSAGE is handled; other types, such as deleted or
                    // send-error notices, post nothing.
                    if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    Log.i(TAG, "Extras : " + extras.toString());

                    //Prepare the intent to be sent to SplashActivity when user is not using the app.
                    Intent activityIntent = new Intent(this, SplashActivity.class);
                    // NEW_TASK is needed because the activity is started from a service, not from
                    // an activity; CLEAR_TOP removes activities above an existing SplashActivity
                    // in that task.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String messageText = extras.getString("message");
                    // A missing "message" key leaves messageText null, so replace throws and no
                    // notification is posted. Literal "null" substrings are cut from the extra,
                    // e.g. "Order null ready" becomes "Order  ready", while the notification text
                    // below uses messageText as received.
                    activityIntent.putExtra("message", messageText.replace("null", ""));
                    if(extras.containsKey("order_id"))
                    {
                        activityIntent.putExtra("orderId",extras.getString("order_id"));
                    }

                    // Post notification of received message.
                    if(!messageText.isEmpty()) {
                         sendNotification(messageText, activityIntent);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error occured: "+ e.getMessage());
        }
        finally
        {
            // Must run even when handling fails, or the wake lock taken by the receiver would stay
            // held.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void sendNotification(String msg,Intent activityIntent) {
        try {
            mNotificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so tapping always opens the intent of the latest message.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon)
                            .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                            .setWhen(System.currentTimeMillis())
                            .setContentText(msg)
                            .setContentTitle("ezyCourier");

            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            // With the single notification id, a replacement posted while the previous notice is
            // still showing does not sound or vibrate again.
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            // Insistent is a notification flag, not a default: the sound repeats until the notice
            // is opened or dismissed.
            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_INSISTENT;
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception in send notification: "+ ex.getMessage());

        }
    }
}
