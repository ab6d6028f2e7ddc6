/*
 * Holds a profiled method's signature and timing, and totals the occurrences of its IOTuple
 * entries, counting repeats as potential cache hits.
 */
package cpb

import scala.collection.mutable.Set

// todo - make nicer
class Method(val cls : String, val nameAndParams : String, val returnType: String, val nbCalls : Long, val timeTaken : Long) {

  val ioTuples = Set[IOTuple]()

  def potentialCacheHits: Int = {
    var result = 0
    for (pair <- ioTuples) {
      assert(pair.occurrences >= 0)
      // Each tuple's first occurrence is a miss, so occurrences 3 and 1 give 2 hits.
      result = result + (pair.occurrences - 1)
    }
    result
  }

  def calls = {
    var result = 0
    for (pair <- ioTuples) {
      result += pair.occurrences
    }
    result
  }

  override
  def toString() : String = {
    returnType + ":" + cls + ":" + nameAndParams
  }

}
