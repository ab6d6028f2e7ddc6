/*
 * Checks Method's cache-hit and call counts and its colon-joined string form.
 */
package cpb

import org.junit.Assert.assertEquals
import org.junit.Test

class MethodTest {
  @Test def cacheHitsAndCalls(): Unit = {
    val method = new Method("app.Repo", "load(int)", "String", 4, 400)
    method.ioTuples += new IOTuple("1", "a", 3)
    method.ioTuples += new IOTuple("2", "b", 1)
    // Tuples with 3 and 1 occurrences must give 2 potential cache hits.
    assertEquals(2, method.potentialCacheHits)
    assertEquals(4, method.calls)
    assertEquals("String:app.Repo:load(int)", method.toString)
  }
}
