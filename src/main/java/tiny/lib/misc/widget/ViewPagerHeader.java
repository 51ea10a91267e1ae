package tiny.lib.misc.widget;

/**
 * A header that shows the tab titles of a pager and follows its page events.
 */
public interface ViewPagerHeader {
    void addTitle(String title);

    void onPageScrolled(int position, float offset);

    /**
     * Receives the index of the page that became selected.
     */
    void onPageSelected(int position);
}
