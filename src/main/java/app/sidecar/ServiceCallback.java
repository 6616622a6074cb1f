/*
 * Binder callback interface through which the service reports errors, status codes and that it has
 * stopped.
 */
package app.sidecar;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    void onError(int code, String description);

    void onStatusChanged(int status) throws RemoteException;

    void onStopped() throws RemoteException;
}
