// Stand-in for the outside media SDK's player (not served by any registry): it keeps and logs
// what it is told, with no device behind it.
package sdk.media.core.playback;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PlaybackEngine
{
    private static PlaybackEngine instance;
    /** What the engine was told, in order */
    public final List<String> calls = new ArrayList<String>();

    public static synchronized PlaybackEngine getInstance(Context context)
    {
        if (instance == null)
            instance = new PlaybackEngine();
        return instance;
    }

    private void told(String call)
    {
        calls.add(call);
        Log.i("PlaybackEngine", call);
    }

    public void load(String itemTag)
    {
        told("load " + itemTag);
    }

    public void setRange(int front, int end)
    {
        told("setRange " + front + " " + end);
    }

    public void stop()
    {
        told("stop");
    }

    public void pause()
    {
        told("pause");
    }

    public void setMode(int mode)
    {
        told("setMode " + mode);
    }
}
