/*
 * Polls every frame of Catalog.frameSet on a fixed timer and, when at least one sequence changed
 * its shown frame, triggers a single Flusher.flush.
 */
package unnamed;

import java.util.Timer;

import multime.MultiME;

// moves the painted animated smileys on, in the display's own thread
public final class ScreenController implements Runnable
{
    final javax.microedition.lcdui.Display display;

    static
    {
        MultiME.classLoaded("kn");
    }

    public ScreenController(javax.microedition.lcdui.Display display)
    {
        this.display = display;
        // First run after 100 ms and then every 100 ms, so a 150 ms frame duration is noticed on
        // the 200 ms tick.
        new Timer().schedule(new CallSerialTask2(this), 100, 100);
    }

    public final void run()
    {
        final long now = System.currentTimeMillis();
        boolean moved = false;
        for(int i = 0; i < Catalog.frameSet.getCount(); i++)
        {
            if(Catalog.frameSet.getFrame(i) instanceof FrameSequence)
            {
                final FrameSequence sequence = (FrameSequence)Catalog.frameSet.getFrame(i);
                // A sequence moves only when dirty and its current frame has been shown for at
                // least its duration; clearing dirty holds it still until something sets it again.
                if(sequence.dirty && now - sequence.lastTime >= sequence.durations[sequence.current])
                {
                    // Wraps round: with 3 frames, frame 2 is followed by 0.
                    sequence.current = (sequence.current + 1) % sequence.frames.length;
                    sequence.lastTime = now;
                    sequence.dirty = false;
                    moved = true;
                }
            }
        }
        if(moved)
        {
            Flusher.flush();
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kn");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
