/*
 * Helpers for sensor firmware updates and framed byte traffic: a version check against the bundled
 * firmware, a launcher for the Nordic DFU service, and an escaped, CRC-checked frame codec with
 * its own nibble-table CRC. sfEncode and sfDecode share the same flag bytes, escape rule and
 * checksum routine, so a frame built from non-empty data by one is read back by the other. Smaller
 * helpers bump the last octet of a MAC address, cut the visible serial from a sensor name, convert
 * lists and bytes, and restart the app by launching an activity and ending the process.
 */
package com.rennomex.hrv.services.ble.dfu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

import timber.log.Timber;

public class DfuUtil {

    private static final String INFO_PATH = "/Info";
    private static final String BATTERY_PATH = "/System/Energy/Level";
    private static final String DFU_PATH = "/System/Mode";
    private static final String DFU_CONTRACT = "{\"NewState\":12}";
    // Byte array to hex
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    private static final long TOP_MASK_FOR_LONG = 0xFFFFFFFFL;


    /**
     * Adds one to the last group only, with no carry into the group before it; a last group "ff"
     * becomes "00" and "0e" becomes "0F". Expects six colon-separated hex groups and throws if
     * index 5 is missing or is not hex.
     */
    public static String incrementMacAddress(String macAddressIs) {
        String[] macAddressParts = macAddressIs.split(":");

        // convert hex string to byte values
        int mac = Integer.parseInt(macAddressParts[5], 16);
        // The mask wraps 256 back to 0, so the last group stays within 0..255.
        mac = (mac + 1) & 0xFF;

        //convert back to hex
        String macHex = Integer.toHexString(mac);

        StringBuilder sb = new StringBuilder();
        // Copies every group except the last unchanged, so their letter case is kept as given;
        // only the new last group is upper-cased.
        for (int i = 0; i < macAddressParts.length - 1; i++) {
            sb.append(macAddressParts[i]).append(":");
        }
        //formatting last part
        if (mac < 16) {
            sb.append("0").append(macHex.toUpperCase());
        } else {
            sb.append(macHex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Returns true only when the bundled version "1.9.4" is newer. Components are compared left to
     * right and the first difference decides: sensor "1.9.3" gives true at 4 > 3, "1.10.0" gives
     * false at 9 < 10, and an equal version gives false.
     */
    public static boolean shouldUpdate(String sensorVersion) {
        int[] sv = splitVersion(sensorVersion);
        int[] ourVersion = splitVersion("1.9.4");
        // An empty array from splitVersion, or a different number of parts such as "1.9", skips
        // the loop and returns false; the equal-length check also keeps sv[i] in range.
        if (ourVersion.length > 0 && sv.length == ourVersion.length) {
            for (int i = 0; i < ourVersion.length; i++) {
                Timber.i("shipped > sensor -> %d > %d = %b", ourVersion[i], sv[i], ourVersion[i] > sv[i]);
                if (ourVersion[i] > sv[i]) {
                    return true;
                }
                if (ourVersion[i] < sv[i]) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Pattern.quote is needed because split takes a regex, in which a bare "." matches any
     * character. "1.9.4" gives {1, 9, 4}; any piece that is not an integer, such as "9b" or the
     * empty middle of "1..2", gives an empty array.
     */
    public static int[] splitVersion(String versionToSplit) {
        String[] pieces = versionToSplit.split(Pattern.quote("."));
        int[] asInt = new int[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            try {
                asInt[i] = Integer.parseInt(pieces[i]);
            } catch (Exception e) {
                return new int[0];
            }
        }
        return asInt;
    }

    /**
     * Returns once the DFU service has been started, not when the update ends; the transfer itself
     * runs in DfuIntentService. dfuBinId goes to setZip, so it is the resource id of the firmware
     * package. A null or empty mac only shows a toast and logs an error.
     */
    public static void runDfuServiceUpdate(final Context ctx, final String mac, String deviceName, int dfuBinId) {
        Timber.i("runDfuServiceUpdate: macAddress: " + mac + " deviceName: " + deviceName);
        if (mac == null || mac.equals("")) {
            Toast.makeText(ctx, "Mac address not valid", Toast.LENGTH_LONG).show();
            Timber.e("runDfuServiceUpdate: Mac address not valid");
            return;
        }

        // The bond is not kept, DFU is not forced, packet receipt notifications are off, and the
        // buttonless secure DFU path is allowed so the library can switch the device into its
        // bootloader without a button press.
        final DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                .setDeviceName(deviceName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        starter.setZip(dfuBinId);

        starter.start(ctx, DfuIntentService.class);


    }

    /**
     * Null is a no-op and an IOException from close is swallowed, so the caller never gets an
     * exception from this call.
     */
    public static void safeClose(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            //ignore
        }
    }

    /**
     * Gets the sensor serial number.
     * The name will be e.g. "Sensor 11562 #ABCD" but we just want to display "ABCD".
     *
     * @param name the sensor name
     * @return the serial number as visible text
     */
    public static String getVisibleSerial(final String name) {
        //use regex to gets abcd from Sensor #1562 ABCD
        Pattern pattern = Pattern.compile("([^\\s#]*)$");
        // The pattern matches the trailing run of characters that are neither whitespace nor '#'.
        // That run may be empty, so find succeeds on any name, and a name ending in a space or '#'
        // gives "".
        Matcher matcher = pattern.matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Fills an array sized from src.size() in iteration order.
     */
    public static String[] toStringArray(List<String> src) {
        final String[] res = new String[src.size()];
        int i = 0;
        for (String s : src) {
            res[i++] = s;
        }
        return res;
    }

    /**
     * Builds one frame: an opening 0x7E, then the payload with each 0x7E or 0x7D written as 0x7D
     * followed by the byte XOR 0x20, then four CRC bytes escaped the same way, then a closing
     * 0x7E. E.g. payload {0x01, 0x7E} gives 7E 01 7D 5E, the four CRC bytes, 7E.
     */
    public static byte[] sfEncode(byte[] srcData) {
        List<Byte> res = new ArrayList<>();
        // 0x7E fits in a signed byte, so the mask leaves it unchanged; the signed comparisons
        // below also work because both flag values are below 0x80.
        Byte startChar = (byte) (0x7E & 0xFF);
        Byte ctrlChar = (byte) 0x7D;
        res.add(startChar);

        for (int i = 0; i < srcData.length; i++) {
            byte b = srcData[i];
            if (b == 0x7E || b == 0x7D) {
                res.add(ctrlChar);
                // 0x7E becomes 0x5E and 0x7D becomes 0x5D; sfDecode XORs them back, and the
                // escaped value can never be mistaken for a flag.
                b ^= 0x20;
            }
            res.add(b);
        }

        byte[] calculatedCrc = new byte[4];
        // The CRC covers the raw payload, before escaping.
        long crcVal = crc32IEEE(srcData, srcData.length);
        calculatedCrc[3] = (byte) ((crcVal >> 24) & 0xFF);
        calculatedCrc[2] = (byte) ((crcVal >> 16) & 0xFF);
        calculatedCrc[1] = (byte) ((crcVal >> 8) & 0xFF);
        // Least significant byte first, the order sfDecode reads back.
        calculatedCrc[0] = (byte) ((crcVal >> 0) & 0xFF);
        for (byte b : calculatedCrc) {
            if (b == 0x7E || b == 0x7D) {
                res.add(ctrlChar);
                b ^= 0x20;
            }
            res.add(b);
        }

        res.add(startChar);

        return toByteArray(res);
    }

    /**
     * Description: try to decode sfpack from the data, is provided before trigging the error state
     */

    public static List<Byte> sfDecode(List<Byte> srcData) {
        // tempResult collects unescaped bytes, CRC included; retVal stays empty and is returned on
        // every failure, so callers cannot tell a corrupt frame from an incomplete one.
        List<Byte> tempResult = new ArrayList<>();
        List<Byte> retVal = new ArrayList<>();

        // message has to be at least 2 bytes, start with 0x7E
        if (srcData == null || srcData.size() < 2 || (srcData.get(0) & 0xFF) != 0x7E) {
            Timber.d("XXX sfDecode: Fail: no start character in the beginning, or too few bits");
            return retVal;
        }

        boolean isControlChar = false;
        boolean frameEnded = false;
        int sizeWithoutCrc = 0;

        // Starts after the opening flag and stops at the first unescaped 0x7E, so bytes after the
        // closing flag are ignored.
        for (int i = 1; i < srcData.size(); i++) {
            final byte b = srcData.get(i);
            if (isControlChar) {
                // previous character was control character, before, so add the flipped bit
                if ((b & 0xFF) == 0x7E || (b & 0xFF) == 0x7D) {
                    // start or control character not allowed here
                    Timber.d("XXX sfDecode: Fail: start or control character in wrong place");
                    return retVal;
                }
                byte bitAdd = (byte) (b ^ 0x20);
                tempResult.add(bitAdd);
                // sizeWithoutCrc always equals tempResult.size(), so despite its name it still
                // counts the four CRC bytes.
                sizeWithoutCrc++;
                isControlChar = false;

            } else {
                if ((b & 0xFF) == 0x7E) {
                    // end of the frame
                    frameEnded = true;
                    break;
                }
                if ((b & 0xFF) == 0x7D) {
                    isControlChar = true;
                    continue;
                }

                tempResult.add(b);
                sizeWithoutCrc++;
            }
        }

        // no end character, nothing to decode
        if (!frameEnded) {
            return retVal;
        }

        // check if there's more data than the 4 crc bytes
        if (sizeWithoutCrc <= 4) {
            Timber.d("XXX sfDecode: Fail: not enough (at all?) data to trigger decode");
            return retVal;
        }

        byte[] calculatedCrc = new byte[4];
        byte[] receivedCrc = new byte[4];
        byte[] dataWoBorders = toByteArray(tempResult);
        // The CRC covers every unescaped byte except the last four, which carry the received CRC.
        final long crcVal = crc32IEEE(dataWoBorders, dataWoBorders.length - 4);


        calculatedCrc[3] = (byte) ((crcVal >> 24) & 0xFF);
        calculatedCrc[2] = (byte) ((crcVal >> 16) & 0xFF);
        calculatedCrc[1] = (byte) ((crcVal >> 8) & 0xFF);
        calculatedCrc[0] = (byte) ((crcVal >> 0) & 0xFF);

        // received crc
        // was LE order

        /* we assume it's Little Endian, that's how it should be */

        receivedCrc[3] = dataWoBorders[dataWoBorders.length - 1];
        // The last four bytes are read as little-endian, byte 0 being the least significant,
        // matching how calculatedCrc is filled.
        receivedCrc[2] = dataWoBorders[dataWoBorders.length - 2];
        receivedCrc[1] = dataWoBorders[dataWoBorders.length - 3];
        receivedCrc[0] = dataWoBorders[dataWoBorders.length - 4];


        if (calculatedCrc[0] == receivedCrc[0] && calculatedCrc[1] == receivedCrc[1]
                && calculatedCrc[2] == receivedCrc[2] && calculatedCrc[3] == receivedCrc[3]) {
            // We got a winner (sfpack), result is the one without crc

            /* Remove crc from result */
            tempResult.subList(tempResult.size() - 4, tempResult.size() - 4 + 4).clear();

            return tempResult;
        } else {
            Timber.w(String.format(Locale.getDefault(), "XXX sfDecode: CRC Error in the read packet. " +
                    "calculated Crc: %s, received Crc: %s", byteArrayToHexString(calculatedCrc), byteArrayToHexString(receivedCrc)));
        }

        return retVal;
    }

    // nibble-wise CRC32 with a 16 entry table
    private static long crc32IEEEWithInitial(long crc, byte[] pBuffer, int length) {
        // Updates crc over the first length bytes, four bits at a time. For each byte the low
        // nibble and then the high nibble is XORed into the low four bits of crc to pick one of
        // the 16 table entries, and crc shifted right by four is XORed with that entry. No final
        // XOR is applied.
        long[] crc32Table = {1304293916L, 1342890616L, 1993593556L, 1801765552L, 996258700L,
                651600872L, 1020740L, 498631456L, 2684711228L, 3182584152L,
                2607501812L, 2262581648L, 3604557996L, 3412992200L, 3988197476L,
                4026531840L};

        int i;
        crc = crc & 0xFFFFFFFFL;

        for (i = 0; i < length; i++) {
            int x8;
            int xC;
            x8 = (pBuffer[i] >> 0) & 0xF;
            xC = (int) ((crc & 0xFFFFFFFFL) ^ x8) & 0xF;
            crc = (crc >> 4) ^ crc32Table[xC];
            // The mask after each step keeps the value within 32 bits inside the long.
            crc = crc & 0xFFFFFFFFL;

            // An arithmetic shift of a negative byte fills with ones, but the 0xF mask keeps only
            // the original high nibble; e.g. 0xF0 (-16) shifted right by 4 is -1, which masks to
            // 15.
            x8 = (pBuffer[i] >> 4) & 0xF;
            xC = (int) ((crc & 0xFFFFFFFFL) ^ x8) & 0xF;
            crc = (crc >> 4) ^ crc32Table[xC];
            crc = crc & 0xFFFFFFFFL;
        }

        return crc & 0xFFFFFFFFL;
    }

    private static long crc32IEEE(byte[] pBuffer, int length) {
        // Starts from 0 and covers only the first length bytes, which lets sfDecode leave out the
        // trailing CRC.
        return crc32IEEEWithInitial(0, pBuffer, length) & 0xFFFFFFFFL;
    }

    public static byte[] toByteArray(List<Byte> in) {
        // Unboxes in iteration order; a null element throws NullPointerException.
        final byte[] ret = new byte[in.size()];
        int i = 0;
        for (Byte e : in) {
            ret[i++] = e;
        }
        return ret;
    }

    /**
     * Each byte becomes two upper-case digits, e.g. {0x0A, (byte) 0xFF} gives "0AFF"; the & 0xFF
     * stops negative bytes from producing a negative index, and null gives the text "null".
     */
    public static String byteArrayToHexString(byte[] data) {
        if (data == null) {
            return "null";
        } else {
            char[] chars = new char[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                int v = data[i] & 0xFF;
                chars[i * 2] = HEX_ARRAY[v >>> 4];
                chars[i * 2 + 1] = HEX_ARRAY[v & 0x0F];
            }
            return new String(chars);
        }
    }

    /**
     * Starts klass and then ends the whole process with exit status 0, so the call never returns
     * normally. FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity; when it is
     * one, it is finished before the exit.
     */
    public static void triggerRebirth(Context context, Class<?> klass) {
        Intent intent = new Intent(context, klass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Runtime.getRuntime().exit(0);
    }
}
