// Stand-in for the mobile ads SDK's LoadAdError, which no registry here serves.
package com.google.android.gms.ads;

/**
 * Empty here, while the SDK's error carries a code and a message.
 */
public class LoadAdError {
}
