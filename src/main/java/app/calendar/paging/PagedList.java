/*
 * Holds the full item list and hands it out in pages of pageSize. maxPage is recomputed from the
 * size on every bulk add and on each loadNextPage call. Each call returns a fresh list for the
 * page at currentPage and then advances the counter, so pages come back in order.
 */
package app.calendar.paging;

import app.support.util.AppLog;
import app.support.util.Constants;
import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PagedList<E> extends ArrayList<E> {

    public int pageSize = Constants.PAGE_SIZE;

    /**
     * Holds the highest page index, size / pageSize; it stays -1 when the list is built from null.
     */
    public int maxPage = -1;

    public int currentPage = 0;

    public PagedList(List<E> initListOrEmpty) {
        if (initListOrEmpty != null) {
            addAll(initListOrEmpty);

            maxPage = size() / pageSize;
        }

        AppLog.logInfo("maxPage: %s", maxPage);
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        return super.subList(fromIndex, toIndex);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean changed = super.addAll(collection);

        maxPage = size() / pageSize;

        return changed;
    }

    public List<E> loadNextPage() {
       if (pageSize <= 0)
          return new ArrayList<>(this);

       // Counted anew each time, so items added one by one are paged too.
       maxPage = size() / pageSize;

       // For example, with pageSize 20 and 45 items, maxPage is 2 and the pages are 0 to 19, 20 to
       // 39 and 40 to 44, followed by empty lists. With exactly 40 items, page 2 is empty.
       if (currentPage > maxPage)
          return new ArrayList<>();

       int nextPageLowBound = currentPage * pageSize;
       int nextPageHighBound = (currentPage + 1) * pageSize;

       if (nextPageHighBound > size())
          nextPageHighBound = size();

       AppLog.logInfo(StringHelper.concatMixedFour("load Next from: ", nextPageLowBound, " to: ", nextPageHighBound));

       currentPage++;
       // the high bound is exclusive
       final int end = nextPageHighBound - 1;

       ArrayList<E> nextPageList = new ArrayList<>();
       for (int i = nextPageLowBound; i <= end; i++)
            nextPageList.add(get(i));

       return nextPageList;
    }
}
