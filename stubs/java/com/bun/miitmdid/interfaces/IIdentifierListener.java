/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid): the listener the SDK answers on.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
