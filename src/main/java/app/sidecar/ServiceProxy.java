/*
 * Client-side binder proxy for IService. Each method writes the interface token and its arguments
 * into a Parcel, sends it to the remote binder under a fixed transaction code, and reads back any
 * reply. Nothing here assigns remote, so it must be set before any call.
 */
package app.sidecar;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements IService {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final int getVersion() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.hiddify.hiddify.IService");
                this.remote.transact(1, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply, and it
                // must come before readInt because the reply is read in the order it was written.
                reply.readException();
                return reply.readInt();
            } finally {
                // Both parcels go back to the pool on success or failure, and they must not be
                // touched after recycle.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException leave unwrapped, even though getVersion
            // declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void registerCallback(ServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.hiddify.hiddify.IService");
            // writeStrongInterface writes the callback's binder, or null when callback is null.
            data.writeStrongInterface(callback);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void unregisterCallback(ServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.hiddify.hiddify.IService");
            data.writeStrongInterface(callback);
            // FLAG_ONEWAY makes this a one-way call: there is no reply parcel, the call does not
            // wait, and remote exceptions are not reported back.
            this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged, and the declared
        // return value is never produced.
        throw (T) thrown;
    }
}
