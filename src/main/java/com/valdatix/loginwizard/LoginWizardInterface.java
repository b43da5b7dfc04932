/*
 * Save hook the container's Next and Back buttons call on the current step.
 */
package com.valdatix.loginwizard;

public interface LoginWizardInterface {
    public void save(LoginWizardTaskCompleteHandler mh, boolean backPress);
}
