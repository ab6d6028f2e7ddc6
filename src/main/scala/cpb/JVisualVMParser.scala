package cpb

import scala.collection.mutable.LinkedHashMap
import scala.io.Source

class TimeData(val totalTime : Long, val method2Time : LinkedHashMap[String, Long], val method2Calls : LinkedHashMap[String, Long])

// Reads a call tree that JVisualVM exported as CSV: a header, then one quoted row per node whose
// name is indented one space per level; the time is the third field, the invocations the last.
object JVisualVMParser {
  private val field = "\"([^\"]*)\"".r

  def parseJVMFile(fileName : String) : TimeData = {
    val source = Source.fromFile(fileName)
    val rows = try source.getLines().drop(1).map(field.findAllMatchIn(_).map(_.group(1)).toList).toList
               finally source.close()
    val method2Time = LinkedHashMap[String, Long]()
    val method2Calls = LinkedHashMap[String, Long]()
    for (row <- rows) {
      val name = row.head.trim
      val paren = name.indexOf('(')
      // Threads and "Self time" are nodes too, but only "pkg.Class.method(...)" names a method
      if (paren != -1 && name.lastIndexOf('.', paren) != -1) {
        method2Time(name) = method2Time.getOrElse(name, 0L) + row(2).toLong
        method2Calls(name) = method2Calls.getOrElse(name, 0L) + row.last.toLong
      }
    }
    val totalTime = if (rows.isEmpty) -1L else rows.filter(!_.head.startsWith(" ")).map(_(2).toLong).sum
    new TimeData(totalTime, method2Time, method2Calls)
  }
}
