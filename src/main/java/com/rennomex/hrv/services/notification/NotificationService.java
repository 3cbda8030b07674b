/*
 * Declares the notification contract used by the app: each event, from sensor connection and
 * battery through upload results and network state to performance and activity hints, has a notify
 * method and a matching cancel method. Only the battery and upload-failure events pass data in;
 * every other method takes no arguments, so an implementation must supply its own title and text
 * for those.
 */
package com.rennomex.hrv.services.notification;

import com.rennomex.hrv.storage.dto.MeasurementDto;

import java.util.Date;

public interface NotificationService {

    void notifySensorDisconnected();
    void cancelNotifySensorDisconnected();

    void notifySensorBatteryLow(int batteryLevel);
    void cancelNotifySensorBatteryLow();

    void notifyUploadFailed(MeasurementDto measurementDto, Date date, String reason, String description);
    void cancelNotifyUploadFailed();

    void notifyUploadFinished();
    void cancelNotifyUploadFinished();

    void notifyMeasurementFinishesSoon();
    void cancelNotifyMeasurementFinishesSoon();

    void notifyNetworkOffline();
    void cancelNotifyNetworkOffline();

    void notifyTired();
    void cancelNotifyTired();

    void notifyExhausted();
    void cancelNotifyExhausted();

    void notifyChestStrap();
    void cancelNotifyChestStrap();

    void notifyActivityReminder();
    void cancelNotifyActivityReminder();

    void notifyConcentrationDrops();
    void cancelNotifyConcentrationDrops();

    void notifyPowerNap();
    void cancelNotifyPowerNap();
}
