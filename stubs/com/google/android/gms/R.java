// Stand-in for Google Play services' resource class: only the id the app reads from it.
package com.google.android.gms;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        // library ids are merged into the app's R when it is built, so this is the app's progressBar id
        public static final int progressBar = com.pelvodex.yetuinternationaledition.R.id.progressBar;
    }
}
