/*
 * An empty screen; AndroidAnnotations generates its underscore subclass from the annotation.
 */
package com.michael.wyzx.activity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class NoticeListActivity extends _Activity {
}
