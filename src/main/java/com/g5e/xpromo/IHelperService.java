/*
 * The helper service's interface, as AIDL makes it. Stub is the Binder that implements it; it
 * attaches itself under its descriptor, so a client in the same process gets it back from
 * asInterface, and a client in another process gets a Proxy that calls it through transact.
 */
package com.g5e.xpromo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Defines two remote calls and the Binder plumbing that carries them. A service subclasses Stub
 * and implements both methods, and a client passes its IBinder to Stub.asInterface. In the same
 * process that returns the Stub itself, found by queryLocalInterface. Across processes it returns
 * a Proxy, which writes the interface token and the arguments into a Parcel, transacts with a
 * numbered code, and reads back the exception status and the result. Stub.onTransact reads the
 * same values in the same order, so the two sides must change together.
 */
public interface IHelperService extends IInterface {
    boolean sendReport(String tracker, String report) throws RemoteException;

    String getPlaygroundJson() throws RemoteException;

    abstract class Stub extends Binder implements IHelperService {
        /**
         * The class name is the interface token: Proxy writes it first, and onTransact checks it
         * with enforceInterface before it reads any argument.
         */
        private static final String DESCRIPTOR = IHelperService.class.getName();
        /**
         * Codes start at FIRST_CALL_TRANSACTION; any other code falls to Binder's own handling in
         * the default branch.
         */
        static final int TRANSACTION_sendReport = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getPlaygroundJson = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHelperService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHelperService ? (IHelperService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_sendReport:
                    // Arguments are read in the order Proxy wrote them: tracker, then report.
                    data.enforceInterface(DESCRIPTOR);
                    boolean sent = sendReport(data.readString(), data.readString());
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy maps any non-zero value back to
                    // true.
                    reply.writeInt(sent ? 1 : 0);
                    return true;
                case TRANSACTION_getPlaygroundJson:
                    data.enforceInterface(DESCRIPTOR);
                    String json = getPlaygroundJson();
                    reply.writeNoException();
                    reply.writeString(json);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHelperService {
            private final IBinder m_Remote;

            Proxy(IBinder remote) {
                m_Remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return m_Remote;
            }

            @Override
            public boolean sendReport(String tracker, String report) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tracker);
                    data.writeString(report);
                    m_Remote.transact(TRANSACTION_sendReport, data, reply, 0);
                    // Throws here any exception recorded in the reply in place of the no-exception
                    // marker; only after that is the result read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both Parcels come from Parcel.obtain's pool and go back to it whether or not
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPlaygroundJson() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    m_Remote.transact(TRANSACTION_getPlaygroundJson, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
