/*
 * One page of Challenge items with page number, page size and overall item count.
 */
package sylarex.com.words.datatypes;

import java.util.ArrayList;

public class ChallengePage {
    public ArrayList<Challenge> items;
    public int pageNumber;
    public int pageSize;
    public int totalItems;
}
