// Stand-in for the User Messaging Platform consent SDK (ad service; not served): the consent form's dismissal listener.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
