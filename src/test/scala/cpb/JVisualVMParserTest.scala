/*
 * Checks JVisualVMParser.parseJVMFile on the fixture and on small call trees written to temporary
 * files: the total time, which nodes count as methods, and the header-only case.
 */
package cpb

import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

class JVisualVMParserTest {
  /**
   * Each test can feed its own CSV; the file is removed when the JVM exits.
   */
  private def parse(text : String) = {
    val file = Files.createTempFile("calltree", ".csv")
    file.toFile.deleteOnExit()
    Files.write(file, text.getBytes)
    JVisualVMParser.parseJVMFile(file.toString)
  }

  @Test def sumsMethodsAndLeavesOutOtherNodes(): Unit = {
    val timeData = JVisualVMParser.parseJVMFile("src/test/resources/calltree.csv")
    assertEquals(1000L, timeData.totalTime)
    assertEquals(Set("app.Main.main (java.lang.String[])", "app.Repo.load (java.lang.String, int)",
                     "app.Cache.get (java.lang.Object)", "app.Service.run ()", "app.Util.hash (int)"),
                 timeData.method2Time.keySet)
    assertEquals(120L, timeData.method2Time("app.Cache.get (java.lang.Object)"))
    assertEquals(60L, timeData.method2Calls("app.Cache.get (java.lang.Object)"))
  }

  @Test def readsRowsWithCpuTime(): Unit = {
    val timeData = parse("\"Call Tree\",\"Time [%]\",\"Time\",\"Time (CPU)\",\"Invocations\"\r\n" +
      "\"RMI TCP Connection(2)-127.0.0.1\",\"100.0\",\"80\",\"70\",\"3\"\r\n" +
      "\" app.Server.serve (int)\",\"100.0\",\"80\",\"70\",\"3\"\r\n")
    // The thread row has a parenthesis but no dot before it, so the maps leave it out; as the only
    // unindented row it still gives the total of 80.
    assertEquals(80L, timeData.totalTime)
    // Time comes from the third field (80, not the CPU 70), invocations from the last.
    assertEquals(Map("app.Server.serve (int)" -> 80L), timeData.method2Time)
    assertEquals(Map("app.Server.serve (int)" -> 3L), timeData.method2Calls)
  }

  @Test def headerOnlyHasNoTotal(): Unit =
    // With no rows after the header the total is -1, not 0.
    assertEquals(-1L, parse("\"Call Tree\",\"Time [%]\",\"Time\",\"Invocations\"\r\n").totalTime)
}
