/*
 * Client-side Binder proxy base. A subclass gets a Parcel from newRequestParcel, which writes the
 * interface token first, adds its arguments, and then sends the parcel with one of three helpers.
 * Every helper recycles the request parcel, so callers must not reuse it.
 */
package remote.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String interfaceDescriptor;

    protected RemoteProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(interfaceDescriptor);
        return data;
    }

    /**
     * The caller owns the returned reply and must recycle it after reading; readException rethrows
     * any exception the remote side wrote.
     */
    protected final Parcel transactAndReply(int id, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Sends the given transaction id.
            binder.transact(id, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * For calls with no result, the reply is read only for a remote exception and then recycled.
     */
    protected final void transact(int id, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(id, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Flag 1 is FLAG_ONEWAY: the call returns without waiting, so there is no reply parcel and no
     * remote exception.
     */
    protected final void transactOneway(int id, Parcel data) throws RemoteException {
        try {
            // Sends the given transaction id as a one-way call.
            binder.transact(id, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
