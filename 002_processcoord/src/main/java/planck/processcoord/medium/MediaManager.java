package planck.processcoord.medium;

import java.io.File;

import planck.processcoord.basics.xml.XmlDefinition;
import planck.processcoord.basics.xml.XmlFilenameFilter;

/**
 * Gives the source of a URI on its medium. The "file:" medium lists the files of a folder and
 * tells module and subpipeline definitions apart by the document type of their XML.
 */
public class MediaManager
{
  private static final String FILE = "file:";

  private static final FileMedium FILE_MEDIUM = new FileMedium();

  private MediaManager()
  {
  }

  /**
   * @return the source, or null for a URI of no known medium
   */
  public static IPri parse(String uri)
  {
    if (uri.startsWith(FILE))
      return new FilePri(new File(uri.substring(FILE.length())));
    return null;
  }

  private static final class FilePri implements IPri
  {
    private final File mFile;

    FilePri(File file)
    {
      mFile = file;
    }

    public IMedium getMedium()
    {
      return FILE_MEDIUM;
    }

    public String getName()
    {
      return mFile.getName();
    }

    public String getPath()
    {
      return mFile.getPath();
    }
  }

  private static final class FileMedium implements IMedium
  {
    private final INameFilter mModuleFilter = new FileFilter(XmlDefinition.TYPE_PIPELINE_MODULE);

    private final INameFilter mSubpipelineFilter = new FileFilter(XmlDefinition.TYPE_SUBPIPELINE_DEF);

    public IPri[] list(IPri dir)
    {
      File[] files = ((FilePri) dir).mFile.listFiles();
      if (files == null)
        return null;
      IPri[] res = new IPri[files.length];
      for (int i = 0; i < files.length; i++)
        res[i] = new FilePri(files[i]);
      return res;
    }

    public INameFilter getModuleFilter()
    {
      return mModuleFilter;
    }

    public INameFilter getSubpipelineFilter()
    {
      return mSubpipelineFilter;
    }
  }

  private static final class FileFilter implements INameFilter
  {
    private final XmlFilenameFilter mFilter;

    FileFilter(String docType)
    {
      mFilter = new XmlFilenameFilter(docType);
    }

    public boolean accept(IPri src)
    {
      File file = ((FilePri) src).mFile;
      return mFilter.accept(file.getParentFile(), file.getName());
    }
  }
}
