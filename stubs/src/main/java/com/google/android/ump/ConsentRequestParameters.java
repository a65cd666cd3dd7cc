// Stand-in for the User Messaging Platform consent SDK (ad service; not served): the parameters of a consent update, which carry nothing here.
package com.google.android.ump;

public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
