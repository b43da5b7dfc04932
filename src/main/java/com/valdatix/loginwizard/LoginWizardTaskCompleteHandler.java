/*
 * Callback a step invokes after saving so the container changes screens.
 */
package com.valdatix.loginwizard;

public interface LoginWizardTaskCompleteHandler {
    public void taskComplete(boolean result, boolean backPress);
}
