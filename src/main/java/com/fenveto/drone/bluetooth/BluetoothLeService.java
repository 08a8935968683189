/*
 * Android bound service that owns a single BLE GATT connection and reports its events through
 * EventBus. Clients bind, get the instance from BleBinder, call initialize() to obtain the
 * adapter, then call connect(address). The gattCallback then starts service discovery, subscribes
 * to the notify characteristic and caches the write characteristic used by writeData. Every
 * connection change and incoming value is posted as an EventCenter with code 161 wrapping an
 * Intent whose action names the event. bluetoothGatt is the shared state: it is null before
 * connect and after close or a disconnect, and most methods return early while it is null.
 */
package com.fenveto.drone.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BluetoothLeService extends Service {

    private final static String TAG = BluetoothLeService.class.getSimpleName();
    public final static UUID HEART_RATE_MEASUREMENT_UUID =
            UUID.fromString(BleGattAttributes.HEART_RATE_MEASUREMENT);
    public final static UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Set to connecting in connect() and updated by the connection callback.
     */
    private int connectionState = STATE_DISCONNECTED;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address of the device the current bluetoothGatt was created for; connect() compares against
     * it to reuse that object, and broadcasts attach it as the "address" extra.
     */
    private String bluetoothDeviceAddress;
    private BluetoothGatt bluetoothGatt;
    /**
     * Both are set only after a successful discovery that finds SERVICE_UUID and stay null
     * otherwise; writeData does nothing while dataCharacteristic is null.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic dataCharacteristic;

    /**
     * The value arrives later in onCharacteristicRead, which posts it through broadcastUpdate.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtils.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtils.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // Only the heart-rate characteristic also gets its client configuration descriptor
        // written, which the remote device needs before it sends notifications.
        if (HEART_RATE_MEASUREMENT_UUID.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                    UUID.fromString(BleGattAttributes.CLIENT_CONFIG_DESCRIPTOR));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * All service events share code 161, so subscribers tell them apart by the Intent action.
     */
    public void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        intent.putExtra("address", bluetoothDeviceAddress);
        EventBus.getDefault().post(new EventCenter<Intent>(161, intent));
    }

    public void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        // Heart-rate layout: bit 0 of the flag byte picks an 8- or 16-bit value at offset 1. For
        // example, flags 0x00 followed by 0x48 gives 72, and flags 0x01 followed by 0x3C 0x00
        // gives 60, read little-endian.
        if (HEART_RATE_MEASUREMENT_UUID.equals(characteristic.getUuid())) {
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format;
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                LogUtils.debug(TAG, "Heart rate format UINT16.");
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
                LogUtils.debug(TAG, "Heart rate format UINT8.");
            }
            final int heartRate = characteristic.getIntValue(format, 1);
            LogUtils.debug(TAG, String.format("Received heart rate: %d", heartRate));
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", String.valueOf(heartRate));
        } else {
            // Other characteristics pass their raw bytes under the same extra key, so the extra is
            // a String for heart rate but a byte array here; a null or empty value posts the
            // Intent with no extra.
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", data);
            }
        }

        EventBus.getDefault().post(new EventCenter<Intent>(161, intent));
    }

    /**
     * Handed to clients in onBind so they can call the service methods directly.
     */
    public class BleBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Needs a finished service discovery. Each call turns notification on for the write
     * characteristic, sets the value and queues the write, whose result comes back in
     * onCharacteristicWrite.
     */
    public void writeData(byte[] data) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtils.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (dataCharacteristic != null) {
            LogUtils.error("writeCharacteristic", "writedata" + Arrays.toString(data));
            bluetoothGatt.setCharacteristicNotification(dataCharacteristic, true);
            dataCharacteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(dataCharacteristic);
        }
    }


    /**
     * Caches the BluetoothManager across calls but reads the adapter each time; returns false if
     * either is unavailable, and connect() fails until this has succeeded.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtils.error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            LogUtils.error(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Only requests the disconnect; closing and clearing bluetoothGatt happen in
     * onConnectionStateChange.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtils.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            LogUtils.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Reconnect path: same address and a live bluetoothGatt, which exists only if no
        // disconnect callback or close() has cleared it.
        if (bluetoothDeviceAddress != null && address.equals(bluetoothDeviceAddress)
                && bluetoothGatt != null) {
            LogUtils.debug(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (bluetoothGatt.connect()) {
                connectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogUtils.warn(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect false asks for a direct connection. Returning true means only that the
        // attempt started; success is reported later by onConnectionStateChange.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        LogUtils.debug(TAG, "Trying to create a new connection.");
        bluetoothDeviceAddress = address;
        connectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Subscribes to NOTIFY_UUID by enabling it locally and writing ENABLE_NOTIFICATION_VALUE to
     * its 0x2902 descriptor; returns quietly when the connection or service is missing.
     */
    public void enableNotification() {
        if (bluetoothGatt == null) return;
        BluetoothGattService service = bluetoothGatt.getService(BleGattAttributes.SERVICE_UUID);
        if (service == null) return;
        BluetoothGattCharacteristic characteristic = service.
                getCharacteristic(BleGattAttributes.NOTIFY_UUID);
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        descriptor.setValue(BleGattAttributes.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Created with the service, so onBind always returns the same binder.
     */
    public final IBinder binder = new BleBinder();

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT connection, so clients must bind again and reconnect.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Releases the GATT client and clears the field so later calls hit their null guards.
     */
    public void close() {
        if (bluetoothGatt == null) return;
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null without a connection; the list is only filled after discovery completes.
        if (bluetoothGatt == null) return null;
        return bluetoothGatt.getServices();
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = STATE_CONNECTED;
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                LogUtils.info(TAG, "Connected to GATT server.");
                // Discovery runs asynchronously and ends in onServicesDiscovered.
                LogUtils.info(TAG, "Attempting to start service discovery:" +
                        bluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = STATE_DISCONNECTED;
                // Closing and clearing here makes the next connect() create a fresh GATT object
                // instead of reusing this one.
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
                LogUtils.info(TAG, "Disconnected from GATT server.");
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Subscription is requested before the characteristics are cached; both look up
                // SERVICE_UUID on the same connection.
                enableNotification();
                BluetoothGattService service = gatt.getService(BleGattAttributes.SERVICE_UUID);
                if (service != null) {
                    notifyCharacteristic = service.
                            getCharacteristic(BleGattAttributes.NOTIFY_UUID);
                    dataCharacteristic = service.
                            getCharacteristic(BleGattAttributes.WRITE_UUID);
                }
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");

            } else {
                LogUtils.warn(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtils.error("readCharacteristic", "onCharacteristicRead");
            // Failed reads are dropped without any event.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogUtils.error("readCharacteristic", "onCharacteristicChanged");
            // Notifications from the subscribed characteristic arrive here and reuse the read
            // action, so subscribers handle reads and notifications the same way.
            broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }
    };


}
