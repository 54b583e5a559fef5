package com.telrotro.jinghan.server;

/**
 * The user's message kinds, as the server numbers them in the message counts.
 */
public interface IUser {

    enum MsgType {
        NewFans(1), MofunShowCmt(2), Praise(3), SysNotice1(4), NewDM(5), DubInvite(6);

        private final int value;

        MsgType(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }
}
