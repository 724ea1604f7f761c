package com.android.gmacs.account;

/**
 * Has no members or behaviour shown here.
 */
class Marker2 {
}
