/*
 * A generic event holding a sender and an argument; both setters return the same object, so a call
 * like `new EventBase<>().setSender(s).setArg(a)` fills it in one chain.
 */
package com.telrotro.jinghan.core;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings( { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
public class EventBase<TSender, TArg> {
    public TSender sender;
    public TArg arg;

    public EventBase<TSender, TArg> setArg(TArg arg) {
        this.arg = arg;
        return this;
    }

    public EventBase<TSender, TArg> setSender(TSender sender) {
        this.sender = sender;
        return this;
    }
}
