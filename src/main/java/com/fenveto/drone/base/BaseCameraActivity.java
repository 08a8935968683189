/*
 * Adds an enabled flag and abstract value and state callbacks to BaseActivity.
 */
package com.fenveto.drone.base;

public abstract class BaseCameraActivity extends BaseActivity {

	protected boolean enabled = true;

	abstract public void onValueChanged(int type, float value);

	abstract public void onStateChanged(int type);
}
