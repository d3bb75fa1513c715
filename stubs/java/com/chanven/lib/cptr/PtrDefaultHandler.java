/*
 * Stand-in for com.chanven.lib.cptr's PtrDefaultHandler, which no registry serves: told when a
 * refresh begins.
 */
package com.chanven.lib.cptr;

public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
