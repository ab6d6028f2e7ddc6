/*
 * Runs the filter's main on the call-tree fixture, capturing standard output, and checks what it
 * prints and that it rejects too few arguments.
 */
package cpb

import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

class JVisualVMCallTreeTimeFilterTest {
  @Test def printsMethodsPassingAllThresholds(): Unit = {
    val out = new ByteArrayOutputStream
    Console.withOut(out) {
      JVisualVMCallTreeTimeFilter.main(Array("src/test/resources/calltree.csv", "0.1", "2", "1"))
    }
    // Printed names put a colon between class and method, unlike the dotted keys JVisualVMParser
    // builds.
    assertEquals(List("app.Repo:load (java.lang.String, int)", "app.Cache:get (java.lang.Object)"),
                 out.toString.linesIterator.toList)
  }

  @Test(expected = classOf[AssertionError]) def refusesWrongArgumentCount(): Unit =
    JVisualVMCallTreeTimeFilter.main(Array("src/test/resources/calltree.csv", "0.1"))
}
