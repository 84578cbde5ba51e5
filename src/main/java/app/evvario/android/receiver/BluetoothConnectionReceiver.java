package app.evvario.android.receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.IntentCompat;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;

import app.session.SessionPreferences;

import kotlin.text.StringsKt;

/**
 * Switches driving mode from Bluetooth broadcasts, but only while the evvario_auto_driving_mode
 * preference is on.
 */
public final class BluetoothConnectionReceiver extends BroadcastReceiver {
    /**
     * Has no name filter, unlike enableDrivingMode, so any matching disconnect turns driving mode
     * off.
     */
    public static void disableDrivingMode(Context context, SessionPreferences sessionPreferences, String deviceName) {
        sessionPreferences.setDrivingModeActive(false);
        // setPackage keeps the change broadcast inside this app.
        context.sendBroadcast(new Intent("app.evvario.android.ACTION_DRIVING_MODE_CHANGED").setPackage(context.getPackageName()).putExtra("extra_driving_active", false).putExtra("extra_device_name", deviceName));
        // A failing toast is swallowed, so the preference and the broadcast already sent still
        // stand.
        try {
            Toast.makeText(context, "🚗 Modo Conducción desactivado", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    public static void enableDrivingMode(Context context, SessionPreferences sessionPreferences, String deviceName) {
        // Locale.ROOT keeps the lowercasing the same whatever the device language.
        String lowerName = deviceName.toLowerCase(Locale.ROOT);
        // Only devices whose name looks like a car, helmet or hands-free unit switch driving mode on
        if (StringsKt.contains(lowerName, "car", false) || StringsKt.contains(lowerName, "auto", false) || StringsKt.contains(lowerName, "moto", false) || StringsKt.contains(lowerName, "helmet", false) || StringsKt.contains(lowerName, "casco", false) || StringsKt.contains(lowerName, "sync", false) || StringsKt.contains(lowerName, "uconnect", false) || StringsKt.contains(lowerName, "bt", false) || StringsKt.contains(lowerName, "handsfree", false) || StringsKt.contains(lowerName, "vehicle", false) || StringsKt.contains(lowerName, "stereo", false) || StringsKt.contains(lowerName, "audio", false) || StringsKt.contains(lowerName, "headset", false)) {
            sessionPreferences.setDrivingModeActive(true);
            context.sendBroadcast(new Intent("app.evvario.android.ACTION_DRIVING_MODE_CHANGED").setPackage(context.getPackageName()).putExtra("extra_driving_active", true).putExtra("extra_device_name", deviceName));
            try {
                Toast.makeText(context, "🚗 Modo Conducción activado (" + deviceName + ")", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BluetoothDevice device;
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        SessionPreferences sessionPreferences;
        try {
            sessionPreferences = new SessionPreferences(context);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
        // Defaults to false, so nothing is read or changed until the user enables it.
        if (sessionPreferences.securePrefs.getBoolean("evvario_auto_driving_mode", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                device = IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
            } else {
                device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            }
            // Shown when the device extra is missing, has no name, or getName throws
            // SecurityException for lack of Bluetooth permission.
            String deviceName = "Dispositivo Bluetooth";
            try {
                String name = device != null ? device.getName() : null;
                if (name != null) {
                    deviceName = name;
                }
            } catch (SecurityException ignored) {
            }
            switch (action) {
                case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED":
                    // The state extra defaults to -1 when absent. Only STATE_CONNECTED enables and
                    // STATE_DISCONNECTED disables. Intermediate states are ignored.
                    int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                    if (state != BluetoothProfile.STATE_DISCONNECTED) {
                        if (state != BluetoothProfile.STATE_CONNECTED) {
                            break;
                        } else {
                            enableDrivingMode(context, sessionPreferences, deviceName);
                            break;
                        }
                    } else {
                        disableDrivingMode(context, sessionPreferences, deviceName);
                        break;
                    }
                // ACL actions carry no state extra, so the action alone decides.
                case "android.bluetooth.device.action.ACL_CONNECTED":
                    enableDrivingMode(context, sessionPreferences, deviceName);
                    break;
                case "android.bluetooth.device.action.ACL_DISCONNECTED":
                    disableDrivingMode(context, sessionPreferences, deviceName);
                    break;
                case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED":
                    int headsetState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                    if (headsetState != BluetoothProfile.STATE_DISCONNECTED) {
                        if (headsetState != BluetoothProfile.STATE_CONNECTED) {
                            break;
                        } else {
                            enableDrivingMode(context, sessionPreferences, deviceName);
                            break;
                        }
                    } else {
                        disableDrivingMode(context, sessionPreferences, deviceName);
                        break;
                    }
            }
        }
    }
}
