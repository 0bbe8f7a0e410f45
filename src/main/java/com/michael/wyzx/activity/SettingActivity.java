/*
 * Declares no fields or methods; all behaviour is inherited or generated from @EActivity.
 */
package com.michael.wyzx.activity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class SettingActivity extends _Activity {
}
