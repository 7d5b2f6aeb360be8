// Stand-in for the in-app billing utils' IabResult: a billing response code (0 is success) and its message.
package jp.co.moregames.InAppBilling.utils;

public class IabResult {

    private final int mResponse;
    private final String mMessage;

    IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
