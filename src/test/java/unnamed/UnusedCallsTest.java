/*
 * Runs unit tests without the emulator. An ArchiveEntry takes its name from its own field or from
 * its owning ConnectionManager. A NamedCounter shows its counts unless option 130 is on and is
 * compared by uid. Resource.split is checked with and without keeping repeated words.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class UnusedCallsTest
{
    @Test
    public void entryNameIsItsOwnOrItsOwners()
    {
        final ConnectionManager owner = new ConnectionManager("100003", "x");
        assertEquals("archive.zip", new ArchiveEntry("/a/archive.zip", "archive.zip", 10L, "t", true).getName());
        final ArchiveEntry owned = new ArchiveEntry("/a", owner, 2, 10L, "t");
        assertEquals("100003", owned.getName());
        // Renaming the owner after the entry is built still changes the entry's name, so the name
        // is read from the owner on each call.
        owner.setName("Carol");
        assertEquals("Carol", owned.getName());
        assertSame(owner, owned.getOwner());
    }

    @Test
    public void counterDescribesHitsUnlessOption130()
    {
        final NamedCounter counter = new NamedCounter("calls");
        assertEquals("calls", counter.describe());
        counter.addCounts(3, 1);
        assertEquals("calls (3/1)", counter.describe());
        ResourceStrings.setOption(130, true);
        assertEquals("calls", counter.describe());
        ResourceStrings.setOption(130, false);
        // Option 130 is switched off again so later checks see its default; counters with the same
        // uid are equal whatever their names, while a new counter named calls is not.
        assertEquals(new NamedCounter(counter.uid, "other"), counter);
        assertFalse(new NamedCounter("calls").equals(counter));
    }

    @Test
    public void splitKeepsRepeatedWordsOnceWhenDistinct()
    {
        // Spaces and tabs both separate words, and the empty pieces between them are dropped.
        assertArrayEquals(new String[] {"a", "b", "a"}, Resource.split(" a  b\ta ", false));
        assertArrayEquals(new String[] {"a", "b"}, Resource.split(" a  b\ta ", true));
    }
}
