/*
 * Common FragmentActivity base for the app's activities; it adds no behaviour.
 */
package com.briroria.tears;

import android.support.v4.app.FragmentActivity;

public class TearsBaseActivity extends FragmentActivity {
}
