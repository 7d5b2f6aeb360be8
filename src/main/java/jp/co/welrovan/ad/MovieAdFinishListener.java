package jp.co.welrovan.ad;

/**
 * Receives the outcome of a movie ad shown by one of the helpers.
 */
public interface MovieAdFinishListener {
    // isShown: the movie was watched; req_code: the request code given to show()
    void onAdFinished(boolean isShown, int req_code);

    void onCloseEndCard();
}
