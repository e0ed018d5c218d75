// Stand-in for the Fingpay micro-ATM SDK's transaction reply model (vendor SDK, not served): the
// status and message of a server reply, read from its JSON.
package com.fingpay.microatmsdk.data;

public class MicroAtmTransactionResponse {
    public boolean status;
    public String message;
}
