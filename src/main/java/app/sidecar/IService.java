/*
 * Binder interface: a version query plus adding and removing ServiceCallback listeners on the
 * remote service.
 */
package app.sidecar;

import android.os.IInterface;
import android.os.RemoteException;

public interface IService extends IInterface {
    int getVersion();

    void registerCallback(ServiceCallback callback) throws RemoteException;

    void unregisterCallback(ServiceCallback callback) throws RemoteException;
}
