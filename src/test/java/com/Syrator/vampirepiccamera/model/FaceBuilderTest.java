/*
 * Checks that randomizeParts(1) always leaves exactly one style set and keeps the fang and eye ids
 * within their lists.
 */
package com.Syrator.vampirepiccamera.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FaceBuilderTest {

    @Test
    public void randomizeFromOneAlwaysGivesExactlyOneStyle() {
        FaceBuilder builder = FaceBuilder.getInstance();
        // Repeated 50 times because the choice is random. The shared instance carries its ids
        // between calls, so the test passes only if each call clears the styles it did not pick.
        for (int i = 0; i < 50; i++) {
            builder.randomizeParts(1);
            boolean fangsAndLenses = builder.fangId != 0 && builder.eyeId != 0;
            int styles = (fangsAndLenses ? 1 : 0) + (builder.mouthId != 0 ? 1 : 0) + (builder.faceId != 0 ? 1 : 0);
            assertEquals(1, styles);
            assertTrue(builder.fangs.contains(builder.fangId) && builder.eyes.contains(builder.eyeId));
        }
    }
}
