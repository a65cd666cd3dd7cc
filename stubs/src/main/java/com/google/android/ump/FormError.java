// Stand-in for the User Messaging Platform consent SDK (ad service; not served): a consent form error; the forms here never fail, so none is made.
package com.google.android.ump;

public final class FormError {

    private FormError() {
    }
}
