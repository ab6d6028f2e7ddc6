package cpb

// todo cache
object JVisualVMCallTreeTimeFilter extends App {
  //todo less hard code
  assert(args.size == 4)

  val inFile = args(0)
  val minTimeShare = args(1).toDouble
  val minCalls = args(2).toLong
  val minAvgTime = args(3).toLong

  val timeData = JVisualVMParser.parseJVMFile(inFile)
  assert(timeData.totalTime > -1)

  // Print every method that passes the call count, time share and average time thresholds
  timeData.method2Time.filter(_ != null).foreach { case (method, time) =>
    val calls = timeData.method2Calls(method)
    if (calls >= minCalls) {
      // Ratio, not scaled by 100: 250 out of a total of 1000 gives 0.25, so the second argument is
      // a fraction.
      val timeShare = time.toDouble / timeData.totalTime
      if (timeShare >= minTimeShare) {
        val avgTime = time.toDouble / calls
        if (avgTime >= minAvgTime) {
          println(adaptMethodString(method))
        }
      }
    }
  }

  // Replaces the dot between class and method name with ':'
  private def adaptMethodString(method : String) : String = {
    val separatorDotIdx = findClsMethodSeparatorDot(method)
    val chars = method.toCharArray
    // For "a.B.run(int)" the dot at index 3 becomes ':', giving "a.B:run(int)".
    chars(separatorDotIdx) = ':'
    String.valueOf(chars)
  }

  // Index of the last dot before the opening parenthesis of the parameter list
  private def findClsMethodSeparatorDot(method:String) : Int = {
    val chars = method.toCharArray
    var lastDot = -1
    // Scanning stops at the first '(', so dots in parameter types such as java.lang.String are
    // never taken as the separator.
    for (idx <- 0 to chars.size-1) {
      if (chars(idx) == '.') {
        lastDot = idx
      }
      if (chars(idx) == '(') {
        assert(lastDot != -1)
        return lastDot
      }
    }

    throw new IllegalStateException(method)

 }

}
