/*
 * Carries the live-stream calls between a client and the service over Binder IPC. A client turns
 * the service's IBinder into a LiveServiceInterface with Stub.asInterface. In the same process
 * this gives the service object itself; otherwise it gives a Proxy. Each Proxy method writes the
 * interface token and its arguments into a Parcel, sends them under that method's transaction
 * code, and rethrows any exception carried in the reply. On the service side, Stub.onTransact
 * checks the token, reads the values in the same order and calls the matching abstract method.
 * Both sides must share the DESCRIPTOR, the codes and the argument order, or calls fail or read
 * the wrong values.
 */
package com.telrotro.jinghan.service.aidl;

/**
 * The live audio services as their clients call them: register one listener, open the stream given at bind time, then start, pause or cancel it.
 * Written in the form the aidl tool gives to LiveServiceInterface.aidl.
 */
public interface LiveServiceInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements LiveServiceInterface {
        /**
         * Every call is stamped with this token and checked against it on the receiving side, so
         * renaming the interface or its package changes it for both ends.
         */
        private static final java.lang.String DESCRIPTOR = "com.telrotro.jinghan.service.aidl.LiveServiceInterface";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface returns it and
            // asInterface can hand same-process callers the object directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder is in this process, else a proxy.
         */
        public static LiveServiceInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                // A null binder maps to null rather than to a Proxy, so callers must check the
                // result.
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof LiveServiceInterface))) {
                return ((LiveServiceInterface) iin);
            }
            // No local object is registered under DESCRIPTOR, so the binder is wrapped and each
            // call is marshalled through Parcels.
            return new LiveServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder, so this object is what crosses to other processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // This is the platform's query for the interface name, and it is answered
                    // without a token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_basicTypes: {
                    // Throws SecurityException if the caller wrote a different interface token;
                    // this happens before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in exactly the order the Proxy wrote them: int, long,
                    // boolean, float, double, String.
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    // Booleans travel as an int, 1 for true and 0 for false, so any non-zero value
                    // reads as true.
                    boolean _arg2 = data.readInt() != 0;
                    float _arg3 = data.readFloat();
                    double _arg4 = data.readDouble();
                    String _arg5 = data.readString();
                    this.basicTypes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // Marks the reply as carrying no exception, which the Proxy's readException
                    // checks first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder yields a null listener, so the implementation receives null
                    // when the client sent none. A binder from another process is wrapped in a
                    // listener Proxy whose calls go back to the client.
                    LiveServiceChangeListener _arg0 = LiveServiceChangeListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openLive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.openLive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startLive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelLive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelLive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseLive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseLive();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes that are not part of this interface go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LiveServiceInterface {
            /**
             * The binder of the service in the other process; every call is sent through it.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws android.os.RemoteException {
                // Both Parcels come from a shared pool and go back to it in the finally block,
                // whether transact succeeds or throws, so they must not be used after that.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // Written as 1 or 0 to match the non-zero read in onTransact.
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // Flags 0 make this a two-way call, so the caller blocks until the remote
                    // method returns.
                    mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    // Rethrows an exception the remote side recorded in the reply instead of
                    // returning normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(LiveServiceChangeListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder. Otherwise a local Stub sends
                    // itself and a Proxy sends the binder it wraps.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openLive() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, which names the interface, while the code
                    // names the method.
                    mRemote.transact(Stub.TRANSACTION_openLive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startLive() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startLive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelLive() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelLive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseLive() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pauseLive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION, which is 1, plus the declaration index, so basicTypes
         * is 1 and pauseLive is 6. Inserting or reordering methods shifts every later code, so a
         * client and a service built from different orders would call the wrong method.
         */
        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_openLive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_startLive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_cancelLive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_pauseLive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Carries one value of each basic Parcel type and returns nothing; it is routed the same way
     * as the other calls.
     */
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws android.os.RemoteException;

    /**
     * Receives the client's listener, or null when the client passed null.
     */
    public void registerListener(LiveServiceChangeListener listener) throws android.os.RemoteException;

    /**
     * These four take no arguments, and through a Proxy each one blocks until the service's
     * implementation returns.
     */
    public void openLive() throws android.os.RemoteException;

    public void startLive() throws android.os.RemoteException;

    public void cancelLive() throws android.os.RemoteException;

    public void pauseLive() throws android.os.RemoteException;
}
