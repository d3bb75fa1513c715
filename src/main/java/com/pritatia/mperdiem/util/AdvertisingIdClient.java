/*
 * Binds to a service in the Google Play services package, waits for its binder, and reads two
 * values from it with raw Parcel transactions into an immutable AdInfo. getAdvertisingIdInfo owns
 * the binding and releases it in a finally block. The private readers use the binder only while
 * that binding is held.
 */
package com.pritatia.mperdiem.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service. Throws at once when
 * Play services is not installed; blocks while the service answers, so call it off the main thread.
 */
public class AdvertisingIdClient {

    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static final class AdInfo {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The returned info is discarded; only the NameNotFoundException for a missing package
        // matters.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        // Capacity one holds the single binder; a later offer returns false instead of blocking
        // the callback.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false result throws before the try, so no unbind is attempted.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services advertising-id service not available");
        }
        try {
            // onServiceConnected arrives on the main thread, so calling this from the main thread
            // would block that callback and time out after ten seconds.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services advertising-id service timed out");
            }
            // Java evaluates arguments left to right, so transaction 1 for the string runs before
            // transaction 2 for the flag.
            return new AdInfo(readString(binder), readBoolean(binder));
        } finally {
            context.unbindService(connection);
        }
    }

    private static String readString(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            binder.transact(1, data, reply, 0);
            // Turns an exception reported in the reply header into a thrown one before any value
            // is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean readBoolean(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            // The second transaction carries one int argument of 1; its int reply counts as true
            // when non-zero.
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
