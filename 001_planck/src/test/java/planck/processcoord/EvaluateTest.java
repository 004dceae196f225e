package planck.processcoord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Port formulas are evaluated with the values the callback gives for their $names.
 */
public class EvaluateTest {

    private static final Evaluate.Callback VALUES = new Evaluate.Callback() {
        public String paramter(String key) {
            return "index".equals(key) ? "3" : "2";
        }
    };

    @Test
    public void formulaIsEvaluatedWithTheCallbacksValues() {
        assertEquals("7", Evaluate.get("$index*2+1", VALUES));
        assertEquals("10", Evaluate.get("($index+$2)*2", VALUES));
        // the value is cut to an integer
        assertEquals("1", Evaluate.get("$index/$2", VALUES));
    }
}
