/*
 * Maps keys to files in a cache directory and writes image streams to them. resolveFile turns a
 * key into a file name through the generator and places it in cacheDir. It falls back to
 * reserveCacheDir when cacheDir is missing and cannot be created. Both get and save go through
 * resolveFile. save copies into a sibling ".tmp" file and renames it onto the final name only when
 * the copy reports success, so the final name is reached only by a finished copy.
 */
package app.cache;

import android.graphics.Bitmap;

import app.disk.DiskCache;
import app.filename.FileNameGenerator;
import app.io.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DiskImageCache
  implements DiskCache
{
  public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
  public final File cacheDir;
  public final FileNameGenerator fileNameGenerator;
  public final File reserveCacheDir;
  
  /**
   * Only the generator is checked; either directory may be passed as given.
   */
  public DiskImageCache(File paramFile1, File paramFile2, FileNameGenerator paramFileNameGenerator)
  {
    if (paramFileNameGenerator != null)
    {
      cacheDir = paramFile1;
      reserveCacheDir = paramFile2;
      fileNameGenerator = paramFileNameGenerator;
      return;
    }
    throw new IllegalArgumentException("fileNameGenerator argument must be not null");
  }
  
  @Override
  public final boolean save(String paramString, InputStream paramInputStream, com.nostra13.universalimageloader.core.a_2 paramA)
    throws IOException
  {
    File localFile = resolveFile(paramString);
    File tmpFile = new File(localFile.getAbsolutePath() + ".tmp");
    boolean loaded = false;
    try
    {
      BufferedOutputStream localStream = new BufferedOutputStream(new FileOutputStream(tmpFile), 32768);
      try
      {
        // The copy's boolean result decides success, and the third argument is passed straight
        // through to it.
        loaded = StreamUtils.copy(paramInputStream, localStream, paramA);
      }
      finally
      {
        StreamUtils.close(localStream);
      }
    }
    finally
    {
      // a copy that cannot be moved into place counts as failed
      if (loaded && !tmpFile.renameTo(localFile)) {
        loaded = false;
      }
      if (!loaded) {
        // Every failure deletes the partial temp file, including an exception from the copy. The
        // exception still propagates once this finally block ends.
        tmpFile.delete();
      }
    }
    return loaded;
  }
  
  public final File resolveFile(String paramString)
  {
    String str = fileNameGenerator.generate(paramString);
    File localFile = cacheDir;
    if (!localFile.exists() && !localFile.mkdirs())
    {
      File reserveDir = reserveCacheDir;
      // If the reserve directory also cannot be used, the returned path still points into cacheDir
      // even though that directory does not exist.
      if (reserveDir.exists() || reserveDir.mkdirs()) {
        localFile = reserveDir;
      }
    }
    return new File(localFile, str);
  }
  
  @Override
  public final File get(String paramString)
  {
    return resolveFile(paramString);
  }
}
