/*
 * A small stand-in written for this project, replacing android-pdfview (com.joanzapata.pdfview),
 * which cannot be had here. Only what the app calls.
 */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
