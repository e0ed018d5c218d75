/*
 * Exposes one shared instance, built once when the interface is initialised.
 */
package app.http;

import app.payment.MultiCallback;

public interface Constants {

    public final static MultiCallback POOL = new MultiCallback(20);
}
