/*
 * Robolectric test of PlayerController's call recording: it checks the exact sequence of calls the
 * playback engine receives.
 */
package app.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.media.core.playback.PlaybackEngine;

// Playback control
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest
{
    @Test
    public void everyStartLoadsItsItemAndCallsBeforeStartDoNothing()
    {
        Context context = RuntimeEnvironment.getApplication();
        PlayerController.pause();
        PlayerController.setMode(2);
        PlayerController.start(context, PlayerController.tagPrimary);
        PlayerController.setRange(10, 20);
        PlayerController.pause();
        PlayerController.stop();
        PlayerController.start(context, PlayerController.tagSecondary);
        // pause and setMode before the first start leave no entry, each start records one load,
        // and the calls between the two starts pass through in order.
        assertEquals(Arrays.asList("load ooj", "setRange 10 20", "pause", "stop", "load djp"),
                PlaybackEngine.getInstance(context).calls);
    }
}
