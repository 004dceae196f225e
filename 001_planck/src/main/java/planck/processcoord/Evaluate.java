package planck.processcoord;

import planck.processcoord.basics.Knoten;
import planck.processcoord.basics.Parser;

/**
 * Evaluates a formula such as "$index*2+1" to an integer string. The value of each $name is asked
 * from a Callback.
 */
public class Evaluate {

    /**
     * Supplies the values of a formula's $names.
     */
    public interface Callback {

        /**
         * @param key The name without its '$', e.g. "index".
         * @return The value, as a number string.
         */
        String paramter(String key);
    }

    private Evaluate() {
    }

    /**
     * @return The formula's value cut to an integer, or null when the formula cannot be parsed.
     */
    public static String get(String formula, Callback cb) {
        Parser parser = new Parser();
        for (int pos = formula.indexOf('$'); pos >= 0; pos = formula.indexOf('$', pos + 1)) {
            int end = pos + 1;
            while (end < formula.length() && Character.isLetterOrDigit(formula.charAt(end))) {
                end++;
            }
            parser.addPara(formula.substring(pos, end),
                    Double.parseDouble(cb.paramter(formula.substring(pos + 1, end))));
        }
        Knoten res = parser.parse(formula);
        return res == null ? null : String.valueOf((int) res.eval(0));
    }
}
