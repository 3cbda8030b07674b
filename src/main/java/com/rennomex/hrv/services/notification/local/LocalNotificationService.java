/*
 * Posts and withdraws the app's local Android notifications through one lazily created instance.
 * Each event method reads a title and text from string resources, or for upload failures takes
 * them from the caller, and passes them with a fixed channel and an id of its own to
 * sendNotification. That method builds an expandable notification that opens HomeActivity when
 * tapped. Each cancel method removes only the notification with its event's id, through
 * cancelNotification. The application context is fetched on every call, so the service keeps no
 * context of its own.
 */
package com.rennomex.hrv.services.notification.local;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.services.notification.NotificationService;
import com.rennomex.hrv.storage.dto.MeasurementDto;
import com.rennomex.hrv.ui.home.HomeActivity;

import java.util.Date;

public class LocalNotificationService implements NotificationService {

    /**
     * The twelve ids are all distinct, so each event replaces only its own earlier notification
     * and each cancel removes only its own.
     */
    private static final int notifyIdDisconnected = 11;
    private static final int notifyIdBatteryLow = 22;
    private static final int notifyIdUploadFailed = 66;
    private static final int notifyIdUploadFinished = 77;
    private static final int notifyIdMeasurementFinishesSoon = 88;
    private static final int notifyIdOffline = 33;
    private static final int notifyIdExhausted = 55;
    private static final int notifyIdTired = 44;
    private static final int notifyIdChestStrap = 99;
    private static final int notifyIdActivityReminder = 111;
    private static final int notifyIdConcentrationDrops = 122;
    private static final int notifyIdPowerNap = 133;

    /**
     * Created on first use in getInstance; the private constructor leaves no other way to make
     * one.
     */
    private static LocalNotificationService sInstance = null;

    private LocalNotificationService() {
    }

    /**
     * Double-checked locking: the field is read once into a local, the lock is taken only when it
     * is null, and it is checked again inside the lock, so concurrent first calls create just one
     * instance.
     */
    public static LocalNotificationService getInstance() {
        LocalNotificationService result = sInstance;

        if (result == null) {
            synchronized (LocalNotificationService.class) {
                result = sInstance;
                if (result == null) {
                    sInstance = result = new LocalNotificationService();
                }
            }
        }

        return result;
    }

    /**
     * Uses the application context, so no notification keeps an Activity alive.
     */
    public Context getContext() {
        return HRVApplication.getAppContext();
    }

    @Override
    public void notifySensorDisconnected() {
        String title = getContext().getString(R.string.notify_sensor_disconnected_title);
        String text = getContext().getString(R.string.notify_sensor_disconnected_text);
        sendNotification("hrvNotifyChannel", notifyIdDisconnected, title, text);
    }

    @Override
    public void cancelNotifySensorDisconnected() {
        cancelNotification(notifyIdDisconnected);
    }

    @Override
    public void notifySensorBatteryLow(int batteryLevel) {
        // The level is passed as text into the title resource's placeholder, so a level of 15 is
        // inserted as "15".
        String title = getContext().getString(R.string.notify_battery_low_title, Integer.toString(batteryLevel));
        String text = getContext().getString(R.string.notify_battery_low_text);
        sendNotification("hrvNotifyChannel", notifyIdBatteryLow, title, text);
    }

    @Override
    public void cancelNotifySensorBatteryLow() {
        cancelNotification(notifyIdBatteryLow);
    }

    @Override
    public void notifyUploadFailed(MeasurementDto measurementDto, Date date, String reason, String description) {
        // Title and text come straight from the caller as reason and description, with no string
        // resource.
        sendNotification("hrvNotifyChannel", notifyIdUploadFailed, reason, description);
    }

    @Override
    public void cancelNotifyUploadFailed() {
        cancelNotification(notifyIdUploadFailed);
    }

    @Override
    public void notifyUploadFinished() {
        String title = getContext().getString(R.string.notify_upload_finished_title);
        String text = getContext().getString(R.string.notify_upload_finished_text);
        sendNotification("hrvNotifyChannel", notifyIdUploadFinished, title, text);
    }

    @Override
    public void cancelNotifyUploadFinished() {
        cancelNotification(notifyIdUploadFinished);
    }

    @Override
    public void notifyMeasurementFinishesSoon() {
        String title = getContext().getString(R.string.notify_measurement_finishes_soon_title);
        String text = getContext().getString(R.string.notify_measurement_finishes_soon_text);
        sendNotification("hrvNotifyChannel", notifyIdMeasurementFinishesSoon, title, text);
    }

    @Override
    public void cancelNotifyMeasurementFinishesSoon() {
        cancelNotification(notifyIdMeasurementFinishesSoon);
    }

    @Override
    public void notifyNetworkOffline() {
        String title = getContext().getString(R.string.notify_network_offline_title);
        String text = getContext().getString(R.string.notify_network_offline_text);
        sendNotification("hrvNotifyChannel", notifyIdOffline, title, text);
    }

    @Override
    public void cancelNotifyNetworkOffline() {
        cancelNotification(notifyIdOffline);
    }

    @Override
    public void notifyTired() {
        String title = getContext().getString(R.string.notify_performance_fatigue_title);
        String text = getContext().getString(R.string.notify_performance_fatigue_text);
        sendNotification("hrvNotifyChannel", notifyIdTired, title, text);
    }

    @Override
    public void cancelNotifyTired() {
        cancelNotification(notifyIdTired);
    }

    @Override
    public void notifyExhausted() {
        String title = getContext().getString(R.string.notify_performance_exhaustion_title);
        String text = getContext().getString(R.string.notify_performance_exhaustion_text);
        sendNotification("hrvNotifyChannel", notifyIdExhausted, title, text);
    }

    @Override
    public void cancelNotifyExhausted() {
        cancelNotification(notifyIdExhausted);
    }

    @Override
    public void notifyChestStrap() {
        String title = getContext().getString(R.string.notify_chest_strap_title);
        String text = getContext().getString(R.string.notify_chest_strap_text);
        sendNotification("hrvNotifyChannel", notifyIdChestStrap, title, text);
    }

    @Override
    public void cancelNotifyChestStrap() {
        cancelNotification(notifyIdChestStrap);
    }

    @Override
    public void notifyActivityReminder() {
        String title = getContext().getString(R.string.notify_activity_reminder_title);
        String text = getContext().getString(R.string.notify_activity_reminder_text);
        sendNotification("hrvNotifyChannel", notifyIdActivityReminder, title, text);
    }

    @Override
    public void cancelNotifyActivityReminder() {
        cancelNotification(notifyIdActivityReminder);
    }

    @Override
    public void notifyConcentrationDrops() {
        String title = getContext().getString(R.string.notify_concentration_drops_title);
        String text = getContext().getString(R.string.notify_concentration_drops_text);
        sendNotification("hrvNotifyChannel", notifyIdConcentrationDrops, title, text);
    }

    @Override
    public void cancelNotifyConcentrationDrops() {
        cancelNotification(notifyIdConcentrationDrops);
    }

    @Override
    public void notifyPowerNap() {
        String title = getContext().getString(R.string.notify_power_nap_title);
        String text = getContext().getString(R.string.notify_power_nap_text);
        sendNotification("hrvNotifyChannel", notifyIdPowerNap, title, text);
    }

    @Override
    public void cancelNotifyPowerNap() {
        cancelNotification(notifyIdPowerNap);
    }

    /**
     * BigTextStyle lets long text expand; setOnlyAlertOnce keeps a repost under the same id from
     * sounding again, and setAutoCancel removes the notification when it is tapped. On Android 8
     * and later the channel must already exist for the notification to be shown.
     */
    private void sendNotification(String channelId, int notifyId, String title, String text) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getContext(), channelId)
                        .setSmallIcon(R.drawable.ic_training)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setTicker(title)
                        .setChannelId(channelId)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(text))
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true);

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(getContext(), HomeActivity.class);

        // Every notification uses request code 0 and the same intent, so all share one
        // PendingIntent; FLAG_IMMUTABLE stops receivers from changing the intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(resultPendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());

        // Builds the notification and issues it.
        Notification notification = builder.build();
        // Posting with an id already shown replaces that notification instead of adding a second
        // one.
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Cancelling an id that is not showing does nothing.
     */
    private void cancelNotification(int id) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
        notificationManager.cancel(id);
    }
}
