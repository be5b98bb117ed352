/*
 * Checks that giving PluginRegistry the application context sets the static SdkState.ready flag
 * and fills TipsIcon.tipsBackground, both read right after that one call.
 */
package com.bramelio.plugin.config;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginRegistryTest {
    @Test
    public void registeredContextMarksReadyAndLoadsTipsBackground() {
        PluginRegistry.setAppContext(RuntimeEnvironment.getApplication());
        assertTrue(SdkState.ready);
        assertNotNull(TipsIcon.tipsBackground);
    }
}
