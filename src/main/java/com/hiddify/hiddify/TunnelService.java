package com.hiddify.hiddify;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.sidecar.ServiceCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VPN service. Its binder is the receiving side of ServiceProxy: token and transaction codes
 * must match it.
 */
public final class TunnelService extends VpnService {
    public static final String DESCRIPTOR = "com.hiddify.hiddify.IService";
    public static final String CALLBACK_DESCRIPTOR = "com.hiddify.hiddify.IServiceCallback";
    public static final int VERSION = 1;
    public static final int STOPPED = 0;
    public static final int STARTED = 1;

    public int status = STOPPED;
    public final CopyOnWriteArrayList<ServiceCallback> callbacks = new CopyOnWriteArrayList<>();

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeInt(VERSION);
                    return true;
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback callback = (ServiceCallback) data.readStrongBinder().queryLocalInterface(CALLBACK_DESCRIPTOR);
                    callbacks.add(callback);
                    reply.writeNoException();
                    callback.onStatusChanged(status);
                    return true;
                }
                case 3:
                    // One-way: nothing is written back.
                    data.enforceInterface(DESCRIPTOR);
                    callbacks.remove(data.readStrongBinder().queryLocalInterface(CALLBACK_DESCRIPTOR));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        status = STARTED;
        for (ServiceCallback callback : callbacks) {
            try {
                callback.onStatusChanged(status);
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        status = STOPPED;
        for (ServiceCallback callback : callbacks) {
            try {
                callback.onStopped();
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
        super.onDestroy();
    }
}
