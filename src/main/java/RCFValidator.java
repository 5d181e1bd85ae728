/*
 * Checks that the XML, XSL, XSD and XSLT files in a folder tree are well-formed by parsing each
 * one with a single shared SAX reader whose handler ignores content. main checks the argument,
 * builds the reader, then walks the tree recursively. The first parse failure ends the walk and
 * exits with status 1; otherwise it prints the file count and exits 0.
 */
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class RCFValidator 
{
  /**
   * Shared by every recursive call, so main must set it before checkXmlFilesInFolder runs.
   */
  private static XMLReader xmlParser;
  /**
   * Incremented before each parse, so a failing file is counted too.
   */
  private static int fileCount = 0;
  
  public static void main(String[] args)
  {
    String xmlFolderName = "";
    
    if (args.length<1)
    {
      System.out.println("Missing args !\nRCFValidator <xmlFolder>\nE.G.\n\n\tRCFValidator ./production");
      System.exit(-1);
      return;
    }
    else
    {
      xmlFolderName=args[0];
    }
    
    if (!new File(xmlFolderName).exists())
    {
      System.out.println("path : " + xmlFolderName + " does not exist");
      System.exit(-1);
    }

    File fldXml = new File(xmlFolderName);
    
    xmlParser = null;
    try
    {
      xmlParser = XMLReaderFactory.createXMLReader();
      // do not resolve external entities while checking the files
      xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xmlParser.setContentHandler(new DefaultHandler());
    }
    catch (SAXException e1)
    {
      System.out.println("Error getting xml reader ! \n\n" + e1.getMessage());
      System.exit(-1);
    }
    
    try
    {
      checkXmlFilesInFolder(fldXml);  
      System.out.println(fileCount + " files verified");
      System.exit(0);
    }
    
    catch (Exception ex)
    {
      System.out.println(ex.getMessage());
      System.exit(1);
    }

    System.out.println("Completed");
  }   
  
  public static void checkXmlFilesInFolder(File folder) throws Exception
  {
    // A plain file passed as the argument is skipped, so the run reports 0 files verified and
    // exits 0.
    if (!folder.isDirectory())
    {
      return;
    }

    File[] xmlFiles = folder.listFiles(new FilenameFilter()
    {
      public boolean accept(File dir, String name)
      {
        // Lower-casing makes the extension match case-insensitive, so "Data.XML" is accepted.
        String lName = name.toLowerCase();
        if (lName.endsWith(".xml") || lName.endsWith(".xsl") || lName.endsWith(".xsd") || lName.endsWith(".xslt"))
        {
          return true;
        }
        return false;
      }      
    });
    for (File xmlFile: xmlFiles)
    {
      fileCount++;
      try (FileInputStream xmlStream = new FileInputStream(xmlFile))
      {
        xmlParser.parse(new InputSource(xmlStream));
      }
      catch (Exception ex)
      {
        // Aborts the whole walk at the first bad file, keeping the parser's message.
        throw new Exception("Error in xml file [" + xmlFile + "] \n\n" + ex.getMessage());
      }
    }
    
    File[] subFolders = folder.listFiles(new FileFilter() 
    {
      @Override
      public boolean accept(File pathname) 
      {
        // Skips dot-prefixed folders such as ".git", along with everything beneath them.
        if (pathname.isDirectory() && !pathname.getName().startsWith("."))
        {
          return true;
        }
        return false;
      }
    });
    for (File subFolder: subFolders)
    {
      checkXmlFilesInFolder(subFolder);
    }
  }
}
