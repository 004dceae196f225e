package planck.processcoord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses supply the stream format through load and save. This class owns the file handling,
 * the backup and the error logging.
 */
public abstract class APreferenceHandler
{
   private static final Logger LOGGER =
      Logger.getLogger(APreferenceHandler.class.getName());

   /** Source file. */
   protected File mSrc;

   /**
    * Create handler for given preference file.
    *
    * @param src The source file for preference settings.
    */
   protected APreferenceHandler(File src) { mSrc = src; }

   /**
    * Convenience method for adding set of keys.
    *
    * @param pref The preference to use.
    * @param keys The keys to add.
    */
   protected void addKeys(PreferenceHash pref, String[] keys)
   {
      // A null key array adds nothing.
      if (keys == null) { return; }
      for (int i = 0; i < keys.length; i++) { pref.setSave(keys[i], true); }
   }

   /**
    * Conditions the file for saving and saves it.
    *
    * @param pref The settings to save.
    */
   protected void addSave(PreferenceHash pref)
   {
      File old = null;
      // if original file exists, rename it to be a backup
      if (mSrc.exists())
      {
         // The backup sits next to the source with ".old" appended, e.g. base.pref becomes
         // base.pref.old. old stays null when no source file exists, so there is nothing to delete
         // or restore.
         old = new File(new StringBuffer(mSrc.getAbsolutePath()).append(".old").
            toString());
         // If the rename fails, nothing is written, so the existing file is left untouched.
         if (!mSrc.renameTo(old))
         {
            Utils.log(LOGGER, Level.WARNING, "error.preference.rename",
               mSrc.getName());
            return;
         }
      }

      // save settings to file
      try
      {
         // The backup is deleted only after saveFile returns. On any exception it is renamed back
         // to the source path.
         saveFile(pref, mSrc);
         // succeeded
         if (old != null) { old.delete(); }
      }
      catch (Exception ex)
      {
         // error, restore original file
         if (old != null) { old.renameTo(mSrc); }
         // Save failures are logged, not thrown, so callers get no error signal.
         Utils.log(LOGGER, Level.WARNING, "error.preference.save", mSrc.getName(),
            ex.getMessage());
      }
   }

   /**
    * Check for consistent settings.
    *
    * @param toCheck The settings to be checked.
    */
   protected abstract void check(PreferenceHash toCheck);

   /**
    * Get initial settings value.
    *
    * @param key The key of the requested value.
    *
    * @return The requested value.
    */
   protected abstract Object getDefault(String key);

   /**
    * Check for stored key's mode attribute.
    *
    * @param key The key to test.
    *
    * @return <TT>true</TT> when key is to be saved.
    */
   protected abstract boolean isKeyForSave(String key);


   /**
    * Check for handling key value as inverse boolean.
    *
    * @param key The key to test.
    *
    * @return <TT>true</TT> if handling the value the opposite way as stored.
    */
   protected abstract boolean isKeyInverseBoolean(String key);

   /**
    * Get the preferences settings' keys.
    *
    * @param holder The preference hash to use.
    */
   protected abstract void keys(PreferenceHash holder);

   /**
    * Load values into preferences.
    *
    * @param pref The preference to load the values.
    */
   protected void load(PreferenceHash pref)
   {
      // createNewFile returns true only when it has just created an empty file, and then nothing
      // is loaded. An existing file is read.
      try { if (!mSrc.createNewFile()) { loadFile(pref, mSrc); } }
      catch (IOException ex)
      {
         // An IOException from creating or reading the file is logged, and pref keeps whatever it
         // already held.
         Utils.log(LOGGER, Level.WARNING, "APreferenceHandler.read", ex);
      }
   }

   /**
    * Load values from stream into preference.
    *
    * @param hash The preference to use.
    * @param in The Stream to load values from.
    *
    * @throws IOException When reading fails.
    */
   protected abstract void load(PreferenceHash hash, InputStream in)
      throws IOException;

   /**
    * Get settings from file.
    *
    * @param hash The preferences to be loaded.
    * @param file The file to be read for settings.
    *
    * @throws IOException When file cannot be read.
    */
   protected void loadFile(PreferenceHash hash, File file) throws IOException
   {
      FileInputStream in = null;
      try
      {
         // in is assigned inside the call. If the FileInputStream constructor throws, in stays
         // null and the finally block skips close.
         load(hash, in = new FileInputStream(file));
      }
      finally
      {
         // The stream is closed even when load throws.
         if (in != null) { in.close(); }
      }
   }

   /**
    * Store preference information.
    *
    * @param pref The preferences to be stored.
    * @param out The stream to store to.
    *
    * @throws IOException When storing fails.
    */
   protected abstract void save(PreferenceHash pref, OutputStream out)
      throws IOException;

   /**
    * Store preference information.
    *
    * @param pref The preferences to be stored.
    * @param file The file to be written with the information.
    *
    * @throws IOException When I/O error occurs.
    */
   protected void saveFile(PreferenceHash pref, File file) throws IOException
   {
      FileOutputStream out = null;
      try
      {
         // The same assignment pattern as loadFile: out stays null if opening the file fails.
         save(pref, out = new FileOutputStream(file));
      }
      finally
      {
         // The stream is closed even when save throws, so the exception reaches addSave with no
         // file handle left open.
         if (out != null) { out.close(); }
      }
   }
}
