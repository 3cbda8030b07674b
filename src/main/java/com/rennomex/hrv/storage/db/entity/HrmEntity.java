/*
 * Room entity for the hrm table, holding one heart-rate sample from a device with its optional RR
 * intervals and upload state. One constructor takes values already decoded; the other decodes a
 * Bluetooth GATT heart rate measurement characteristic. It reads a flags byte first, then chooses
 * an 8- or 16-bit heart rate, skips or reads a 16-bit energy value, and collects the remaining
 * 16-bit RR intervals. Fields are read and written through plain accessors, and equality compares
 * the interval array by content.
 */
package com.rennomex.hrv.storage.db.entity;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

@Entity(tableName = "hrm")
public class HrmEntity {

    @NonNull
    @PrimaryKey(autoGenerate = true)
    private long id;

    @Nullable
    private Long measurementId;

    /**
     * Milliseconds since the epoch; the characteristic constructor sets it to the time of
     * decoding.
     */
    private long timestamp;

    private String deviceName;

    private String deviceIdentifier;

    /**
     * The raw flags byte is kept, so the format choices made while decoding can be checked later.
     */
    private int flags;

    /**
     * Beats per minute as sent by the device.
     */
    private int hrmValue;

    /**
     * Zero both when the device sent zero and when the field was absent.
     */
    private int energyExpended;

    /**
     * Raw 16-bit values as received; the heart rate profile defines them in units of 1/1024
     * second.
     */
    @ColumnInfo(name = "rrIntervals")
    private int[] rrIntervals;

    private boolean failed;

    private boolean uploaded;

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Tests bit i of value: for flags 0x11 (17), bit 0 gives 17 & 1 = 1, which is true, bit 3
     * gives 17 & 8 = 0, which is false, and bit 4 gives 17 & 16 = 16, which is true.
     */
    private static boolean isBit(int value, int i)
    {
        return (value & (1 << i)) != 0;
    }

    public HrmEntity(long timestamp, String deviceName, String deviceIdentifier, int flags, int hrmValue, int[] rrIntervals) {
        this.timestamp = timestamp;
        this.deviceName = deviceName;
        this.deviceIdentifier = deviceIdentifier;
        this.flags = flags;
        this.hrmValue = hrmValue;
        this.rrIntervals = rrIntervals;
    }

    /**
     * Reads the characteristic's current value in place, so it must be called while that value
     * still holds the notification being decoded. For a 6-byte value with flags 0x10 (16), the
     * heart rate is 8-bit at offset 1, the offset moves to 2, and with no energy field the loop
     * reads intervals at offsets 2 and 4 before stopping at 6.
     */
    public HrmEntity(String deviceName, String deviceIdentifier, BluetoothGattCharacteristic characteristic) {
        this.deviceName = deviceName;
        this.deviceIdentifier = deviceIdentifier;
        this.timestamp = new Date().getTime();
        // The heart rate measurement flags are the first byte of the characteristic value
        this.flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

        boolean hrmFormat16Bit = isBit(flags,0);
        boolean energyExpPresent = isBit(flags,3);
        boolean rrIntervalPresent = isBit(flags,4);

        int offset = 1;
        if (hrmFormat16Bit) {
            this.hrmValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        } else {
            this.hrmValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        }
        // Moves past the heart rate field, 2 bytes wide for the 16-bit format and 1 otherwise, so
        // the later fields are read from the right place.
        offset = offset + (hrmFormat16Bit ? 2 : 1);

        if (energyExpPresent) {
            this.energyExpended = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            // Energy expended is always 16 bits wide, so the offset moves 2 bytes whether or not
            // its value is zero.
            offset = offset + 2;
        } else {
            this.energyExpended = 0;
        }

        if (rrIntervalPresent) {
            List<Integer> rrIntervals = new ArrayList<>();
            // Stops once fewer than two bytes remain, so a trailing odd byte is ignored; when no
            // bytes follow the header, the array is empty.
            while (offset < characteristic.getValue().length - 1) {
                rrIntervals.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset));
                offset = offset + 2;
            }
            // Unboxes the list into the primitive array stored in the column.
            this.rrIntervals = new int[rrIntervals.size()];

            for (int i = 0; i < this.rrIntervals.length; ++i) {
                this.rrIntervals[i] = rrIntervals.get(i);
            }
        } else {
            // This path never leaves the array null; the other constructor and setRrIntervals
            // store whatever array they are given.
            this.rrIntervals = new int[0];
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Nullable
    public Long getMeasurementId() {
        return measurementId;
    }

    public void setMeasurementId(@Nullable Long measurementId) {
        this.measurementId = measurementId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getHrmValue() {
        return hrmValue;
    }

    public void setHrmValue(int hrmValue) {
        this.hrmValue = hrmValue;
    }

    public int getEnergyExpended() {
        return energyExpended;
    }

    public void setEnergyExpended(int energyExpended) {
        this.energyExpended = energyExpended;
    }

    public int[] getRrIntervals() {
        return rrIntervals;
    }

    public void setRrIntervals(int[] rrIntervals) {
        this.rrIntervals = rrIntervals;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof HrmEntity)) return false;
        HrmEntity that = (HrmEntity) o;
        // instanceof lets a subclass instance compare equal; Arrays.equals compares the intervals
        // by content, not by array reference.
        return id == that.id && Objects.equals(measurementId, that.measurementId) && timestamp == that.timestamp && flags == that.flags && hrmValue == that.hrmValue && energyExpended == that.energyExpended && uploaded == that.uploaded && Objects.equals(deviceName, that.deviceName) && Objects.equals(deviceIdentifier, that.deviceIdentifier) && Arrays.equals(rrIntervals, that.rrIntervals);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(id, measurementId, timestamp, deviceName, deviceIdentifier, flags, hrmValue, energyExpended, uploaded);
        // Folds in a content hash of the array so that hashCode agrees with the content-based
        // equals.
        result = 31 * result + Arrays.hashCode(rrIntervals);
        return result;
    }

    @Override
    public String toString() {
        return "HrmEntity{" +
                "id=" + id +
                ", measurementId=" + measurementId +
                ", timestamp=" + timestamp +
                ", deviceName='" + deviceName + '\'' +
                ", deviceIdentifier='" + deviceIdentifier + '\'' +
                ", flags=" + flags +
                ", hrmValue=" + hrmValue +
                ", energyExpended=" + energyExpended +
                ", rrIntervals=" + Arrays.toString(rrIntervals) +
                ", uploaded=" + uploaded +
                '}';
    }
}
