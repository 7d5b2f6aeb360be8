// Stand-in for SmaAD's jp.gmotech.smaad.video.ad.SmaAdVideoListener: hears a zone's set-up, its video
// being ready, played, completed, stopped or failing, and the end card closing.
package jp.gmotech.smaad.video.ad;

public interface SmaAdVideoListener {
    void onSmaAdVideoInitEnd();

    void onSmaAdVideoInitError(int error);

    void onSmaAdVideoReady();

    void onSmaAdVideoStart();

    void onSmaAdVideoStop();

    void onSmaAdVideoComplete(String pay);

    void onSmaAdVideoError(int error);

    void onSmaAdEndcardClosed();
}
