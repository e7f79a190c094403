/*
 * The helper service's interface. Stub is the Binder that implements it; it attaches itself under
 * its descriptor, so a client in the same process gets it back from queryLocalInterface.
 */
package com.g5e.xpromo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IHelperService extends IInterface {
    boolean sendReport(String tracker, String report);

    String getPlaygroundJson();

    abstract class Stub extends Binder implements IHelperService {
        public Stub() {
            attachInterface(this, IHelperService.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
