/*
 * Exercises CSVParser: its own self-check, CRLF-separated rows, and empty input, which must throw.
 */
package cpb

import org.junit.Assert.assertEquals
import org.junit.Test

class CSVParserTest {
  import CSVParser._

  @Test def selfCheck(): Unit = CSVParser.test

  @Test def rowsBrokenByCRLF(): Unit =
    // Missing fields at a row's end or start must come back as empty strings.
    assertEquals(List(List("a", "b"), List("c", ""), List("", "d")),
                 unwrap(parse(csv, "\"a\",\"b\"\r\n\"c\",\r\n,\"d\"\r\n")))

  @Test(expected = classOf[Exception]) def emptyInputFails(): Unit = unwrap(parse(csv, ""))
}
