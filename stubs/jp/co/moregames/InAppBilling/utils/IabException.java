// Stand-in for the in-app billing utils' IabException: what a failed inventory query throws.
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {
}
