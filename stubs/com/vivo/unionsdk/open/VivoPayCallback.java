/*
 * Stand-in for the vivo union SDK's payment callback (result code 0 means paid).
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    void onVivoPayResult(int resultCode, OrderResultInfo orderResult);
}
