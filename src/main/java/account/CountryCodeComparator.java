package account;

import java.util.Comparator;

/**
 * A null argument throws NullPointerException.
 */
public class CountryCodeComparator implements Comparator<String> {

    // "@" sorts before every other key, "#" after every other key
    @Override
    public int compare(String lhs, String rhs) {

        if ((lhs.equals("@")) || (rhs.equals("#"))) {
            return -1;
        } else if ((lhs.equals("#")) || (rhs.equals("@"))) {
            return 1;
        }

        // All other keys compare with String.compareTo, which is case-sensitive.
        return lhs.compareTo(rhs);

    }

}
