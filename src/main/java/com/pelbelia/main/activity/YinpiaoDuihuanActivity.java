package com.pelbelia.main.activity;

/**
 * Reuses MyTxFailActivity unchanged; as a separate class it shows its own label as the title.
 */
public class YinpiaoDuihuanActivity extends MyTxFailActivity {
}
