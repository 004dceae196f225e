package planck.processcoord.basics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Index formulas evaluated by Parser and Knoten.
 */
public class ParserTest {

    private static double eval(Parser parser, String term) {
        return parser.parse(term).eval(0);
    }

    @Test
    public void formulasWithParametersFunctionsAndArrays() {
        Parser parser = new Parser();
        parser.addPara("$index", 3);
        parser.addArray("a");
        parser.addArryVal("a", 2, 5.0);
        assertEquals(7.0, eval(parser, "$index*2+1"), 0);
        assertEquals(64.0, eval(parser, "2^($index+3)"), 0);
        assertEquals(-1.0, eval(parser, "cos(0)-sqrt(4)"), 0);
        assertEquals(10.0, eval(parser, "a[2]*2"), 0);
        assertEquals(-5.0, eval(parser, "-a[2]"), 0);
        // each reference to an array keeps its own index
        parser.addArryVal("a", 1, 3.0);
        assertEquals(8.0, eval(parser, "a[1]+a[2]"), 0);
        // a division right after another operator is an error, not dropped
        assertNull(parser.parse("2*/4"));
        // a parameter changed in place changes the value of terms parsed later
        parser.addPara("$index", 4);
        assertEquals(9.0, eval(parser, "$index*2+1"), 0);
    }

    @Test(timeout = 5000)
    public void unclosedBracketsEndTheParse() {
        Parser parser = new Parser();
        assertEquals(0, parser.corespParent("(((a)", 0));
        assertEquals(4, parser.corespParent("((a))", 0));
        assertNull(parser.parse("(((1)"));
        assertNull(parser.parse("2*(1"));
    }

    @Test
    public void setParaValAddsANewName() {
        Parser parser = new Parser();
        parser.setParaVal("x", 4);
        assertEquals(8.0, eval(parser, "x*2"), 0);
    }
}
