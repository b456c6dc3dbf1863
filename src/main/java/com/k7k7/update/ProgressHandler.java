package com.k7k7.update;

public interface ProgressHandler {

    void progressBegin(String sTitle, boolean hideProgress);

    /**
     * nProgress is a whole percent of the known length.
     */
    void updateProgress(String sTitle, int nProgress);

    void progressFinish();
}
