/*
 * Binder glue that lets a player in another process report playback events (start, pause, stop,
 * completion, buffering, change and error) to a listener. The sender holds a Proxy, which writes
 * each call's arguments into a Parcel and transacts it under a fixed code. The receiver subclasses
 * Stub, whose onTransact reads the arguments back in the same order and calls the matching method.
 * asInterface chooses between the two, so a listener in the same process is called directly. Both
 * ends must agree on DESCRIPTOR, the transaction codes and the order of the arguments.
 */
package com.telrotro.jinghan.service.aidl;

/**
 * What the live audio services report about their player.
 * Written in the form the aidl tool gives to LiveServiceChangeListener.aidl.
 */
public interface LiveServiceChangeListener extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements LiveServiceChangeListener {
        /**
         * Written as the interface token at the start of every call and checked by
         * enforceInterface on receipt; it is also the key asInterface uses to find a local object.
         */
        private static final java.lang.String DESCRIPTOR = "com.telrotro.jinghan.service.aidl.LiveServiceChangeListener";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it; that is how asInterface avoids IPC within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder is in this process, else a proxy.
         */
        public static LiveServiceChangeListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor is used directly only if it really
            // implements this interface; otherwise the binder is wrapped in a Proxy.
            if (((iin != null) && (iin instanceof LiveServiceChangeListener))) {
                return ((LiveServiceChangeListener) iin);
            }
            // A remote binder: every method call on the result is marshalled through transact.
            return new LiveServiceChangeListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_basicTypes: {
                    // Throws SecurityException if the parcel's interface token is not DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order exactly (int, long, boolean as
                    // int, float, double, string); a swap would misread every later value.
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    // Any non-zero int reads as true, which matches the Proxy writing 1 or 0.
                    boolean _arg2 = data.readInt() != 0;
                    float _arg3 = data.readFloat();
                    double _arg4 = data.readDouble();
                    String _arg5 = data.readString();
                    this.basicTypes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // Writes the no-exception header that the Proxy's readException expects to
                    // find first in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onComplete();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBuffering: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The percent arrives as a raw int and is passed on without a range check.
                    this.onBuffering(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChange: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // The error travels as text rather than as an exception object; a null string
                    // sent by the Proxy arrives as null.
                    String _arg0 = data.readString();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LiveServiceChangeListener {
            /**
             * asBinder returns this remote binder rather than the proxy, so two proxies for one
             * listener share the same binder identity.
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
                // Both parcels come from the system pool and are returned in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // Encoded as 1 or 0 to match the Stub's readInt() != 0.
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // Flags of 0 make this a two-way call, so the caller blocks until the
                    // listener's method has returned.
                    mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    // Rethrows on this side any exception that the Stub recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStart() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // There are no arguments, so the parcel carries only the interface token.
                    mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onComplete() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBuffering(int percent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(percent);
                    mRemote.transact(Stub.TRANSACTION_onBuffering, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChange(int action) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    // Sent under TRANSACTION_onChange, which is FIRST_CALL_TRANSACTION + 7 even
                    // though onChange is written before onError in this class.
                    mRemote.transact(Stub.TRANSACTION_onChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String exception) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(exception);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION, for example onBuffering is
         * FIRST_CALL_TRANSACTION + 5; both processes must use the same numbering.
         */
        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onBuffering = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        /**
         * onError is +6 and onChange is +7, so the codes do not follow the order of the method
         * declarations below; the switch and the Proxy refer to the codes by name, so only the
         * numbering shared by both ends matters.
         */
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    }

    /**
     * Part of the same binder contract as the playback callbacks, so every Stub subclass must
     * implement it, even if it ignores the values.
     */
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws android.os.RemoteException;

    public void onStart() throws android.os.RemoteException;

    public void onComplete() throws android.os.RemoteException;

    public void onPause() throws android.os.RemoteException;

    public void onStop() throws android.os.RemoteException;

    public void onBuffering(int percent) throws android.os.RemoteException;

    public void onError(String exception) throws android.os.RemoteException;

    /**
     * action is an int code passed through unchanged; what each value means is decided by the
     * sender.
     */
    public void onChange(int action) throws android.os.RemoteException;
}
