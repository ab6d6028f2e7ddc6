package cpb

// One distinct input/output pair recorded for a method, and how many times it occurred
class IOTuple(val input : String, val output : String, val occurrences : Int)
