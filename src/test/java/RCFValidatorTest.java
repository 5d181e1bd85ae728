import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RCFValidatorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String output;

  // runs the program as its users do and returns its exit code
  private int run(String... args) throws Exception
  {
    String[] command = new String[args.length + 4];
    command[0] = System.getProperty("java.home") + "/bin/java";
    command[1] = "-cp";
    command[2] = "target/classes";
    command[3] = "RCFValidator";
    System.arraycopy(args, 0, command, 4, args.length);
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    output = new String(process.getInputStream().readAllBytes());
    return process.waitFor();
  }

  private File write(String path, String text) throws Exception
  {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }

  @Test
  public void verifiesWellFormedFilesAndSkipsTheRest() throws Exception
  {
    write("a.xml", "<a/>");
    write("sub/b.XSL", "<b/>");
    write("notes.txt", "<broken");
    write(".git/c.xml", "<broken");
    assertEquals(0, run(tmp.getRoot().getPath()));
    assertTrue(output, output.contains("2 files verified"));
  }

  @Test
  public void stopsAtMalformedFile() throws Exception
  {
    File bad = write("sub/bad.xsd", "<a><b></a>");
    assertEquals(1, run(tmp.getRoot().getPath()));
    assertTrue(output, output.contains("Error in xml file [" + bad + "]"));
  }

  @Test
  public void rejectsMissingOrUnknownPath() throws Exception
  {
    assertEquals(255, run());
    assertTrue(output, output.contains("Missing args !"));
    String missing = new File(tmp.getRoot(), "none").getPath();
    assertEquals(255, run(missing));
    assertTrue(output, output.contains("path : " + missing + " does not exist"));
  }
}
