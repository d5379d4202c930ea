/*
 * Server-side Binder base that checks the interface token on incoming user calls and hands them to
 * handleTransaction, which subclasses override to dispatch by id.
 */
package remote.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String interfaceDescriptor) {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public final boolean onTransact(int id, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user transaction range go to Binder first
        if (id > 16777215) {
            if (super.onTransact(id, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException if the caller's token doesn't match this
            // descriptor, so a mismatched proxy fails here.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(id, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean handleTransaction(int id, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
