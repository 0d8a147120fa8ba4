/*
 * Wraps a JSR-75 FileConnection opened from a URL in the constructor and offers it as a Resource:
 * opening a stream returns null on an IOException, rename and close print the stack trace and
 * carry on, and the length is -1 when the file is absent or cannot be read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import multime.MultiME;

// a file through JSR-75, such as file:///root1/photo.jpg
public final class FileResource extends Resource
{
    private FileConnection file;

    static
    {
        MultiME.classLoaded("ko");
    }

    public FileResource(String url) throws IOException
    {
        file = (FileConnection)Connector.open(url);
    }

    public final void setName(String name)
    {
        try
        {
            // FileConnection.rename takes a new name within the same directory, not a path.
            file.rename(name);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public final OutputStream openOutputStream()
    {
        try
        {
            return file.openOutputStream();
        }
        catch(IOException e)
        {
            // Callers get null instead of an exception and must check for it.
            return null;
        }
    }

    public final InputStream openInputStream()
    {
        try
        {
            return file.openInputStream();
        }
        catch(IOException e)
        {
            return null;
        }
    }

    public final void close()
    {
        try
        {
            file.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    // -1 when there is no file
    public final long getLength()
    {
        try
        {
            // exists is checked first, so a missing file gives -1, not its size.
            return file.exists() ? file.fileSize() : -1;
        }
        catch(IOException e)
        {
            return -1;
        }
    }

    public final String getName()
    {
        return file.getName();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("ko");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
