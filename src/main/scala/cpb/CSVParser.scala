/*
 * Parses text whose rows hold two cells into a list of two-element string lists, where a cell is
 * either double-quoted (line breaks allowed inside) or empty. The csv parser repeats twoColumns,
 * which chains col1, col2 and an optional newline; unwrap turns a parse result into its value or
 * throws.
 */
package cpb

import scala.util.parsing.combinator._

object CSVParser extends RegexParsers {
  /**
   * Whitespace must be kept, since quoted cells such as " name1 \n name2 " keep their spaces and
   * newlines.
   */
  override def skipWhitespace = false

  def CRLF: Parser[String] = ("\r\n" | "\n")

  def EOF = "\\z".r

  def stringInQuotes: Parser[String] = """(?xs) ".*?" |""".r ^^ {
    s => if(s.length != 0) s.substring(1, s.length-1) else "";
  }

  def line: Parser[List[String]] =
    stringInQuotes ~ ',' ~ stringInQuotes ~ (CRLF | EOF) ^^ {
      case col1 ~ _ ~ col2 ~ _ => List(col1,col2)
    }

  // Drops the surrounding quotes and a trailing separator or line break, if any.
  def unquote(str: String) = str.substring(1, str.length-(str.charAt(str.length-1) match {case '\n' => 2; case '\r' => 2; case ',' => 2; case _ => 1 }))

  def col1: Parser[String] =
    ("""(?s)".*?",""".r ^^ unquote |
     ","    ^^ { _ => "" })

  def col2: Parser[String] =
    ("""(?s)".*?"(\r|\n)?""".r ^^ unquote |
     ("\r" | "\n" | EOF)   ^^ { _ => "" })

  def twoColumns: Parser[List[String]] =
    col1 ~ col2 ~ opt("\n") ^^ {
      case v1 ~ v2 ~ _ => List(v1, v2)
    }

  /**
   * Empty input fails, because at least one row is required; so does text left after the last row.
   */
  def csv: Parser[List[List[String]]] = rep1(twoColumns) <~ EOF

  def unwrap[T](result: ParseResult[T]) : T =
    result match {
      case Success(r,_) => r
      // Failure and Error both become exceptions that carry the parser's message.
      case f:Failure => throw new Exception(f.toString)
      case e:Error => throw new Exception(e.toString)
    }

  def test {
    def check(s: String, expect: Any) {
      val result = unwrap(parse(csv, s))
      assert(result.toString == expect.toString,
             "expected: \n"+expect+"\n; got: \n"+result)
    }
    check(",",           List(List("", "")))
    check("\"qq\nqq\",", List(List("qq\nqq", "")))
    check(",\" name1 \n name2 \"", List(List("", " name1 \n name2 ")))
    check("\"qq\",\"zz\nzz\"",     List(List("qq", "zz\nzz")))
    check("\"qq\",\"zz\"\n",     List(List("qq", "zz")))
    check(",\n,\n,", List(List("", ""), List("", ""), List("", "")))
    check("\"qq\",\"zz\"\n\"qq\",\"zz\"\n\"qq\",\"zz\"",
          List(List("qq", "zz"), List("qq", "zz"), List("qq", "zz")))
  }
}
