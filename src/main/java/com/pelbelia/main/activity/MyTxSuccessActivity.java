/*
 * Reuses MyTxFailActivity unchanged; as a separate class it shows its own label as the title.
 */
package com.pelbelia.main.activity;

public class MyTxSuccessActivity extends MyTxFailActivity {
}
